/*
 * Combines MessageViewChangedListener instances into a single listener through the
 * EventMulticaster helpers and hands each MessageViewChangedEvent on to them.
 */
package de.h17p.application.event;

import de.h17p.event.EventMulticaster;

/**
 * Diese Klasse übernimmt die Verteilung der Events, die ein MessageViewPane abfeuert.<br>
 * <br>
 */
public class MessageViewChangedMulticaster extends EventMulticaster implements MessageViewChangedListener {
	public static MessageViewChangedListener addListener(MessageViewChangedListener a, MessageViewChangedListener b) {
		return (MessageViewChangedListener) addInternal(a, b, MessageViewChangedMulticaster.class);
	}

	public static MessageViewChangedListener removeListener(MessageViewChangedListener l,
			MessageViewChangedListener old) {
		return (MessageViewChangedListener) removeInternal(l, old);
	}

	/**
	 * Forwards the event to a first and then to b, casting each to MessageViewChangedListener.
	 */
	public void messageViewChanged(MessageViewChangedEvent ev) {
		((MessageViewChangedListener) a).messageViewChanged(ev);
		((MessageViewChangedListener) b).messageViewChanged(ev);
	}
}
