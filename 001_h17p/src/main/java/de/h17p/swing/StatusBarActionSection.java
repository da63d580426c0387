package de.h17p.swing;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A status bar section that changes on the ticks of a timer ({@link #actionPerformed} of the
 * subclass), between {@link #start()} and {@link #stop()}.
 */
public abstract class StatusBarActionSection extends StatusBarSection implements ActionListener {

	private final Timer timer;

	/**
	 * @param delay milliseconds between two ticks
	 */
	public StatusBarActionSection(int delay) {
		timer = new Timer(delay, this);
	}

	public void start() {
		timer.start();
	}

	public void stop() {
		timer.stop();
	}
}
