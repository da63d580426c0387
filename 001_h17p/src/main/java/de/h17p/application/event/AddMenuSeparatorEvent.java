package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

/**
 * Diese Klasse definiert ein Event, über den ein Applications-Modul einen neuen Menüseparator einfügen lassen kann.<br>
 * <br>
 * @see de.h17p.event.EventController
 */
public class AddMenuSeparatorEvent extends MenuItemEvent {
	/**
	 * Erzeugt die Information zum einfügen eines Menüseparators für ein Module.
	 * @param source Quelle des Menüs.
	 * @param module Modul, das den Menüseparator importiert hat.
	 * @param menuTree Array mit den Bezeichnern aller Menüs, bis zum gewünschten Menüelement. Das erste Element in dem Array muß immer der Name des übergeordneten Menüs sein.
	 */
	public AddMenuSeparatorEvent(Object source, ApplicationModule module, String[] menuTree) {
		// A separator needs only its menu path, so there is no icon, event or index here.
		super(source, module, menuTree);
	}
}
