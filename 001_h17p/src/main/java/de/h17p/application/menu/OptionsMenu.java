/*
 * Options menu titled from the menu.options translation that takes no module-specific entries,
 * because addModuleMenuItem and addSeparator(moduleName) do nothing. setVisible shows or hides
 * every item the menu holds at once.
 */
package de.h17p.application.menu;

import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.event.MenuEventObject;

import java.awt.Container;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class OptionsMenu extends ApplicationMenu
{

	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************

	/**
	 * Create the Menu and sets the menu name from the language properties.
	 */
	public OptionsMenu(Container container)
	{
		super("menu.options", null);
		// Shows "Options" when no translation exists, whereas changeLanguage falls back to the key
		// itself.
		setText(ApplicationTranslator.getTranslation(key, "Options"));
	}

	@Override
	public void setVisible(String moduleName, boolean visible)
	{
		// moduleName is not checked, so a call for any module toggles all items.
		Iterator<JMenuItem> iMenuItems = getItems().values().iterator();
		while (iMenuItems.hasNext())
		{
			Object menuItem = iMenuItems.next();
			if (menuItem instanceof JComponent)
			{
				JComponent item = ((JComponent) menuItem);
				item.setVisible(visible);
			}
		}
	}

	@Override
	public void changeLanguage()
	{
		setText(ApplicationTranslator.getTranslation(key, key));
		Iterator<JMenuItem> iMenuItems = getItems().values().iterator();
		while (iMenuItems.hasNext())
		{
			// Every item in getItems() must be an ApplicationMenuItem, or this cast throws
			// ClassCastException.
			ApplicationMenuItem menuItem = (ApplicationMenuItem) iMenuItems.next();
			menuItem.changeLanguage();
		}
	}

	@Override
	public void addSeparator(String moduleName)
	{
		//Nothing
	}

	@Override
	public void addModuleMenuItem(String key, Icon icon, String moduleName, MenuEventObject event, int index)
	{
		//Nothing
	}

}
