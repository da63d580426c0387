package de.h17p.application.menu;

import de.h17p.application.event.ShowAboutApplicationEvent;
import de.h17p.swing.event.MenuEventObject;

import java.util.Map;

/**
 * No shared separator is set, and nextModuleMenuComponent stays 0. The first module item is
 * inserted at position 1.
 */
public class EditMenu extends ApplicationStandardMenu
{
	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************
	/**
	 * Create the Menu and sets the menu name from the language properties. <br>
	 * Add Menu Items by calling addItems().
	 */
	public EditMenu(Map<String, MenuEventObject> menuEvents)
	{
		super("menu.edit", menuEvents);
	}

	//*************************************************************************************************************************
	// Public and Protected Methods
	//*************************************************************************************************************************
	@Override
	public void addItems()
	{
		addMenuItem("menu.edit.edit", null, new ShowAboutApplicationEvent());

		addMenuItem("menu.edit.add", null, new ShowAboutApplicationEvent());

		addMenuItem("menu.edit.remove", null, new ShowAboutApplicationEvent());
	}
}
