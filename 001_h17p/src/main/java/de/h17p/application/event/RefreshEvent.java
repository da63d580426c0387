package de.h17p.application.event;

import de.h17p.swing.event.MenuEventObject;

/**
 * Ein Eventobjekt, das gefeuert wird,wenn der Bediener explizit ein neues aktualisieren der Anzeige wünscht.<br>
 * <br>
 */
public class RefreshEvent extends MenuEventObject {
	public RefreshEvent() {
	}

	/**
	 * The F5 binding uses this constructor, with its action as the source.
	 */
	public RefreshEvent(Object src) {
		super(src);
	}
}
