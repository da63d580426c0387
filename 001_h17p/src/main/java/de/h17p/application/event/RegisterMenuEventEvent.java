package de.h17p.application.event;

import de.h17p.event.EventExecuter;
import de.h17p.module.ApplicationModule;

/**
 * Dieses Event taucht auf, wenn sich ein Modul an einem Menüelement anmelden möchte. Dabei bindet es sich mit einem Eventobjekt an das Menüelement, das immer dann gefeuert wird, wenn der Anwender das
 * Menüelement auswählt.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class RegisterMenuEventEvent extends MenuItemEvent {
	private String menuKey;

	private EventExecuter executer;

	/**
	 * Erzeugt das Event.
	 * @param source Quelle der Anfrage
	 * @param module Modul, das sich mit dem Event anmeldet.
	 * @param menuKey Key für das Menüelement, an dem sich das Modul binden will. Die Schlüssel müssen vom Modul selbst definiert werden.
	 * @param executer EventExecuter, der nach Bedarf vom Modul zur Verfügung gestellt wird.
	 */
	public RegisterMenuEventEvent(Object source, ApplicationModule module, String menuKey, EventExecuter executer) {
		// The two-argument super leaves getMenuTree null, because the item is addressed by menuKey
		// instead.
		super(source, module);
		this.menuKey = menuKey;
		// Neither the key nor the executer is checked, so both may be null.
		this.executer = executer;
	}

	/**
	 * Liefert den eindeutigen Key für das Menüelement, an das sich das Modul anbinden möchte.
	 * @return Menü-Key
	 */
	public String getMenuKey() {
		// The module defines its own keys, so the key's meaning depends on that module.
		return this.menuKey;
	}

	/**
	 * Liefert den EventExecuter des Moduls.
	 * @return Executer
	 */
	public EventExecuter getExecuter() {
		return this.executer;
	}
}
