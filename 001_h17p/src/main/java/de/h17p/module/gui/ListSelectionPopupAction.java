package de.h17p.module.gui;

import de.h17p.module.ApplicationModule;

import java.awt.Component;
import java.awt.Point;

/**
 * The default action does nothing. Subclass it and pass it to ListSelectionList.setPopupAction; it
 * is called after the clicked entry is selected.
 */
public class ListSelectionPopupAction {
	/** Die Aktion, die bei Aufruf des Popupmenüs der Liste ausgeführt wird.
	 * @param selectedElement Das Element der Liste, auf welchem die Aktion durchgeführt werden soll.
	 * @param parent Die Swing-Komponente, relativ zu der die Koordinaten angegeben sind.
	 * @param p Der Punkt, relativ zu parent, an welchem das Popupmenü angezeigt werden soll.
	 * @param module Das Modul, für welches die Aktion ausgeführt wird.
	 */
	public void doAction(final Object selectedElement, final Component parent, final Point p, final ApplicationModule module) {
		
	}
}
