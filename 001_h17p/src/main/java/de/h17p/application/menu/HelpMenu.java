package de.h17p.application.menu;

import de.h17p.application.event.ShowAboutApplicationEvent;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.swing.event.MenuEventObject;

import java.util.Map;

public class HelpMenu extends ApplicationStandardMenu
{
	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************
	/**
	 * Create the Menu and sets the menu name from the language properties. <br>
	 * Add Menu Items by calling addItems().
	 */
	public HelpMenu(Map<String, MenuEventObject> menuEvents)
	{
		super("menu.help", menuEvents);
	}

	//*************************************************************************************************************************
	// Public and Protected Methods
	//*************************************************************************************************************************
	@Override
	public void addItems()
	{
		addSeparator();
		// The hidden separator sits at position 0, above About.
		separator = getMenuComponent(0);
		separator.setVisible(false);
		// add pre-increments, so module items are inserted from position 2, after About.
		nextModuleMenuComponent = 1;
		addMenuItem("menu.help.about", ApplicationIcons.ABOUT_ICON, new ShowAboutApplicationEvent());
	}
}
