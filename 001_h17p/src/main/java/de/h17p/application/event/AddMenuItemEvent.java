package de.h17p.application.event;

import de.h17p.module.ApplicationModule;
import de.h17p.swing.event.MenuEventObject;

import javax.swing.Icon;

/**
 * Diese Klasse definiert ein Event, über den ein Applications-Modul ein neues Menüelement einfügen lassen kann.<br>
 * <br>
 * @see de.h17p.event.EventController
 */
public class AddMenuItemEvent extends MenuItemEvent {
	/** Icon des Menüelements */
	private Icon icon;

	/** Event, das abgefeuert wird, wenn auf das Menüelement geklickt wird */
	private MenuEventObject event;

	/** Position des neuen Menüelements in der Liste aller Menüelemente des Menüs */
	private int index;

	/**
	 * Erzeugt die Information zum einfügen eines Menüeintrags für ein Module.
	 * @param source Quelle des Menüs.
	 * @param module Modul, das den Menüeintrag importiert hat.
	 * @param menuTree Array mit den Bezeichnern aller Menüs, bis zum gewünschten Menüelement. Das erste Element in dem Array muß immer der Name des übergeordneten Menüs sein.
	 * @param icon Icon des Menüelements.
	 * @param event Event, das abgefeuert wird, bei der Selektion des Menüelements.
	 * @param index Position des Menüelements in der Liste aller Menüelemente des Menüs.
	 */
	public AddMenuItemEvent(Object source, ApplicationModule module, String[] menuTree, Icon icon, MenuEventObject event,
			int index) {
		// The menu path array is stored by reference in MenuItemEvent, so later changes by the
		// caller show up in this event.
		super(source, module, menuTree);
		this.icon = icon;
		this.event = event;
		// The index is stored without a range check, so any bounds rule lies with whoever inserts
		// the item.
		this.index = index;
	}

	/**
	 * Liefert das Menüevent.
	 * @return Menüevent
	 */
	public MenuEventObject getEvent() {
		// Returns the event exactly as passed to the constructor, which may be null.
		return this.event;
	}

	/**
	 * Liefert das Icon des Menüelements.
	 * @return Icon des Menüelements oder <CODE>null</CODE>, falls kein Icon vorhanden.
	 */
	public Icon getIcon() {
		// Null is a valid value and means the item has no icon.
		return this.icon;
	}

	/**
	 * Liefert die Position des Menüelements in der Liste aller Elemente des Menüs.
	 * @return Position des Menüelements in der Liste aller Elemente des Menüs.
	 * @see de.h17p.application.event.AddMenuItemEvent#AddMenuItemEvent
	 */
	public int getIndex() {
		return this.index;
	}
}
