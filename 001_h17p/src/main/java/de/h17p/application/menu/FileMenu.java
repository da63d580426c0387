/*
 * Builds the File menu in addItems, which the ApplicationStandardMenu constructor calls: open,
 * save, save as, print and exit, split by separators. A hidden separator after save as marks where
 * module items go. Its index, stored in nextModuleMenuComponent, lets add and addModuleMenuItem
 * insert module items right behind it, and setVisible shows that separator only while some module
 * item is visible.
 */
package de.h17p.application.menu;

import de.h17p.application.event.CloseEvent;
import de.h17p.application.event.OpenFileEvent;
import de.h17p.application.event.PrintEvent;
import de.h17p.application.event.SaveAsEvent;
import de.h17p.application.event.SaveFileEvent;
import de.h17p.application.resource.ApplicationIcons;
import de.h17p.swing.event.MenuEventObject;

import java.util.Map;

import javax.swing.JMenuItem;

public class FileMenu extends ApplicationStandardMenu
{
	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************
	/**
	 * Create the Menu and sets the menu name from the language properties. <br>
	 * Add Menu Items by calling addItems().
	 */
	public FileMenu(Map<String, MenuEventObject> menuEvents)
	{
		super("menu.file", menuEvents);
	}

	//*************************************************************************************************************************
	// Public and Protected Methods
	//*************************************************************************************************************************
	@Override
	public void addItems()
	{
		JMenuItem menuItem = addMenuItem("menu.file.open", ApplicationIcons.FILE_OPEN_ICON, new OpenFileEvent());
		menuItem.setEnabled(false);

		addSeparator();
		menuItem = addMenuItem("menu.file.save", ApplicationIcons.FILE_SAVE_ICON, new SaveFileEvent());
		menuItem.setEnabled(false);
		menuItem = addMenuItem("menu.file.saveas", ApplicationIcons.FILE_SAVEAS_ICON, new SaveAsEvent());
		menuItem.setEnabled(false);
		
		// Module items are inserted after this hidden separator
		addSeparator();
		// getMenuComponentCount() - 1 is the separator just appended. With open, separator, save
		// and save as before it, that is 4, so the first module item lands at 5. Print and exit
		// are appended later at the end, so they do not move this index.
		nextModuleMenuComponent = getMenuComponentCount() - 1;
		separator = getMenuComponent(nextModuleMenuComponent);
		separator.setVisible(false);
		
		addSeparator();
		menuItem = addMenuItem("menu.file.print", ApplicationIcons.PRINT_ICON, new PrintEvent());
		menuItem.setEnabled(false);
		
		addSeparator();
		addMenuItem("menu.file.exit", null, new CloseEvent());
	}
}
