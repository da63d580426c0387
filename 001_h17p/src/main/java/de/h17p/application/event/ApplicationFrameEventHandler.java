package de.h17p.application.event;

import de.h17p.application.ApplicationFrame;
import de.h17p.event.EventController;
import de.h17p.logging.JavaConsole;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.KeyStroke;

/**
 * Diese Klasse findet man in die MainFrame eingebunden. Sie fängt das Schließen des MainFrames ab und setzt das Abfeuern entsprechender Events in Gang.<br>
 * <br>
 */
public class ApplicationFrameEventHandler implements WindowListener {
	/** ApplicationFrame */
	private ApplicationFrame builderFrame;

	/**
	 * Erzeugt die Klasse und bindet sie an die entsprechenden Events des Fensters.
	 * @param builderFrame Referenz auf das ApplicationFrame.
	 */
	private ApplicationFrameEventHandler(ApplicationFrame builderFrame) {
		this.builderFrame = builderFrame;
		// Without this, the frame would close by itself; closing now only happens through
		// windowClosing firing a CloseEvent.
		this.builderFrame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE); // Default-Stuff ausschalten
		// The frame's listener list is the only place that keeps this handler, since initialize
		// stores no reference.
		this.builderFrame.addWindowListener(this);

		this.addKeyBindings();
	}

	/**
	 * Erstellt eine Instanz dieser Klasse.<br>
	 * @param builderFrame ApplicationFrame
	 */
	public static void initialize(ApplicationFrame builderFrame) {
		// The instance is dropped here on purpose, because the constructor has already wired it to
		// the frame.
		new ApplicationFrameEventHandler(builderFrame);
	}

	/**
	 * Fügt allerlei Tastenkombinationen hinzu.<br>
	 * <br>
	 */
	private void addKeyBindings() {
		// This input map makes the keys work while focus is on any component inside the root pane.
		InputMap inputMap = this.builderFrame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		ActionMap actionMap = this.builderFrame.getRootPane().getActionMap();

		// Java-Konsole ein-/ausblenden
		inputMap.put(KeyStroke.getKeyStroke("control F3"), "javaconsole");
		actionMap.put("javaconsole", new AbstractAction("javaconsole") {
			public void actionPerformed(ActionEvent ev) {
				JavaConsole.revertVisibility();
			}
		});

		// Aktualisieren
		inputMap.put(KeyStroke.getKeyStroke("F5"), "refresh");
		actionMap.put("refresh", new AbstractAction("refresh") {
			public void actionPerformed(ActionEvent ev) {
				// Here `this` is the anonymous action, not the handler, so the action becomes the
				// RefreshEvent source.
				EventController.fire(new RefreshEvent(this));
			}
		});
	}

	/**
	 * Wird aufgerufen, wenn der Anwender das Fenster schließen will.
	 * @param ev Referenz auf das Event.
	 */
	public void windowClosing(WindowEvent ev) {
		// Einen CloseEvent abfeuern.
		EventController.fire(new CloseEvent());
	}

	// ----------------------------------- unbenutzte Methoden -----------------------------------
	public void windowClosed(WindowEvent ev) {
	}

	public void windowOpened(WindowEvent ev) {
	}

	public void windowDeiconified(WindowEvent ev) {
	}

	public void windowIconified(WindowEvent ev) {
	}

	public void windowDeactivated(WindowEvent ev) {
	}

	/**
	 * Wird benötigt, um einige kleine Dinge in der Applikation in Gang zu bringen.
	 */
	public void windowActivated(WindowEvent ev) {
		// Forwarded on every activation, not only the first one.
		this.builderFrame.windowActivated();
	}
}
