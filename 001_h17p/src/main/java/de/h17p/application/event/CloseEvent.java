package de.h17p.application.event;

import de.h17p.swing.event.MenuEventObject;

/**
 * Dieses Event wird gfeuert, wenn der Anwender das Fenster schließt.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class CloseEvent extends MenuEventObject {
	/**
	 * windowClosing fires a CloseEvent through this constructor, without a source.
	 */
	public CloseEvent() {
	}

	/**
	 * Erzeugt das Event.
	 * @param src Quelle des Events.
	 */
	public CloseEvent(Object src) {
		super(src);
	}
}
