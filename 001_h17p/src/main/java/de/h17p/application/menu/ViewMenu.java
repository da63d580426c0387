package de.h17p.application.menu;

import de.h17p.application.event.RefreshEvent;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.swing.event.MenuEventObject;

import java.util.Map;

/**
 * Holds only Refresh. With no shared separator, module items are inserted from position 1, after
 * Refresh.
 */
public class ViewMenu extends ApplicationStandardMenu
{
	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************
	/**
	 * Create the Menu and sets the menu name from the language properties. <br>
	 * Add Menu Items by calling addItems().
	 */
	public ViewMenu(Map<String, MenuEventObject> menuEvents)
	{
		super("menu.view", menuEvents);
	}

	//*************************************************************************************************************************
	// Public and Protected Methods
	//*************************************************************************************************************************
	@Override
	public void addItems()
	{
		addMenuItem("menu.view.refresh", ApplicationIcons.VIEW_REFRESH_ICON, new RefreshEvent());

	}
}
