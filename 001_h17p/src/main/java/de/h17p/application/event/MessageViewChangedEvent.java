package de.h17p.application.event;

import java.util.EventObject;

/**
 * Dieses Event wird gefeuert, wenn durch das Verändern eines MessageViews der Status der Views verändert wurde.<br>
 * <br>
 * @see de.h17p.module.ApplicationModule#getMessageViews
 */
public class MessageViewChangedEvent extends EventObject {
	/**
	 * Erzeugt das Event.
	 * @param src Quelle des Events
	 */
	public MessageViewChangedEvent(Object src) {
		// Carries only its source, and EventObject rejects a null source.
		super(src);
	}
}
