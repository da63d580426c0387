package de.h17p.application.event;

import de.h17p.module.ApplicationModule;

/**
 * Diese Klasse ist Ahnherr aller Events, über die ein Applications-Modul ein Menüelement importieren lassen kann.<br>
 * <br>
 * @see de.h17p.event.EventController
 */
public class MenuItemEvent extends ModuleEvent {
	/**
	 * Null when built with the two-argument constructor, as RegisterMenuEventEvent and
	 * SetMenuEnabledEvent do.
	 */
	private String[] menuTree;

	public MenuItemEvent(Object source, ApplicationModule module) {
		super(source, module);
	}

	/**
	 * Erzeugt die Information zum einfügen eines Menüelements für ein Module.
	 * @param source Quelle des Menüs.
	 * @param module Modul, das den Menüeintrag importiert hat.
	 * @param menuTree Array mit den Bezeichnern aller Menüs, bis zum gewünschten Menüelement. Das erste Element in dem Array muß immer der Name des übergeordneten Menüs sein.
	 */
	public MenuItemEvent(Object source, ApplicationModule module, String[] menuTree) {
		super(source, module);
		// The array is stored as given, not copied, and element 0 must name the top-level menu.
		this.menuTree = menuTree;
	}

	/**
	 * Liefert den MenuTree (Baum der Bezeichner der Menüs und Menüelemente.
	 * @return Array der Menüelemente / Menüs.
	 */
	public String[] getMenuTree() {
		// Returns the stored array itself, so writing to it changes this event.
		return menuTree;
	}
}
