package de.h17p.application.event;

import java.util.EventObject;

/**
 * Dieses Event wird gefeuert, wenn das Anwenderprogramm geschlossen werden soll.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class ApplicationWantsCloseEvent extends EventObject {
	/**
	 * Erzeugt das Event.
	 * @param src Quelle des Events.
	 */
	public ApplicationWantsCloseEvent(Object src) {
		// Carries only its source, and EventObject rejects a null source.
		super(src);
	}
}
