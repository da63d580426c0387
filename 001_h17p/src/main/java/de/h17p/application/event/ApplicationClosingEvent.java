package de.h17p.application.event;

import java.util.EventObject;

/**
 * Dieses Event wird gefeuert, wenn die Applikation geschlossen wird.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class ApplicationClosingEvent extends EventObject {
	/**
	 * Erzeugt das Event.
	 * @param src Quelle des Events.
	 */
	public ApplicationClosingEvent(Object src) {
		// Carries only its source, and EventObject rejects a null source.
		super(src);
	}
}
