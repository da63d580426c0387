package de.h17p.application.event;

import java.util.EventListener;

/**
 * Listener, an dem ein Listener hängen muß, um von Veränderungen innherhalb des MessageViewPanels erfahren zu können.<br>
 * <br>
 */
public interface MessageViewChangedListener extends EventListener {
	/**
	 * Wartet auf einen Aufruf, wenn sich das MessageViewPane geändert hat.
	 * @param ev Event
	 */
	public void messageViewChanged(MessageViewChangedEvent ev);
}
