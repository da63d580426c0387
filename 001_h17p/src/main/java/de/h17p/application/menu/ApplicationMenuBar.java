/*
 * Holds the top-level ApplicationMenu objects in two parallel lists, menus and menuKeys, whose
 * positions must stay aligned. Each lookup finds a key's index in menuKeys and then reads menus at
 * that same index. The constructor seeds four menus that share one menuEvents map, so events
 * registered anywhere in the tree can be read back through getMenuEvent. Path-style String arrays
 * pick a top-level menu by their first name and hand the remaining names to ApplicationMenu's
 * recursive methods. The lists reach the Swing bar through addMenus.
 */
package de.h17p.application.menu;

import de.h17p.module.ApplicationModule;
import de.h17p.swing.event.MenuEventObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuBar;

public class ApplicationMenuBar extends JMenuBar {

    private List<ApplicationMenu> menus = new ArrayList<ApplicationMenu>();
    private List<String> menuKeys = new ArrayList<String>();
    /**
     * Handed to every menu created here and passed on to their submenus, so item events registered
     * at any depth land in this one map, keyed by item key.
     */
    private Map<String, MenuEventObject> menuEvents = new HashMap<String, MenuEventObject>();

    public ApplicationMenuBar() {
        createGui();
    }

    public ApplicationMenuBar(String key) {
        createGui();
    }

    /**
     * Help is appended last here; the three-argument add inserts new top-level menus before
     * whatever entry is last.
     */
    private void createGui() {
        FileMenu fileMenu = new FileMenu(menuEvents);
        add(fileMenu, "menu.file");

        EditMenu editMenu = new EditMenu(menuEvents);
        add(editMenu, "menu.edit");

        ViewMenu viewMenu = new ViewMenu(menuEvents);
        add(viewMenu, "menu.view");

        HelpMenu helpMenu = new HelpMenu(menuEvents);
        add(helpMenu, "menu.help");

    }

    public void setModules(Iterator<ApplicationModule> modules) {
    }

    /**
     * Each menu's own setVisible(String, boolean) decides whether moduleName concerns it.
     */
    public void setVisible(String moduleName, boolean visible) {
        for (ApplicationMenu menu : menus) {
            menu.setVisible(moduleName, visible);
        }
    }

    public MenuEventObject getMenuEvent(String menuKey) {
        return menuEvents.get(menuKey);
    }

	public void setMenuEnabled(String menuName, boolean enabled) {
        // Unknown names are ignored without any error.
        int index= menuKeys.indexOf(menuName);
        if (index!=-1) {
        	menus.get(index).setEnabled(enabled);
        }
	}

	/** Return the result of the searched menuitem if found. Return null if this item does not exist. */
	public Boolean isItemEnabled(String[] itemNames) {
		Boolean enabled=null;
		// {"menu.file"} returns the file menu's own enabled state, {"menu.file", "x"} asks the
		// file menu about its item x, and an unknown first name gives null.
		int index= menuKeys.indexOf(itemNames[0]);
		if (index!=-1) {
			ApplicationMenu menu = menus.get(index);
			if (itemNames.length>1) {
				String[] restItems = new String[itemNames.length - 1];
				System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
				enabled= menu.isItemEnabled(restItems);
			} else if (menu!=null) {
				enabled= menu.isEnabled();
			}
		}
		return enabled;
	}
    
	public void setItemEnabled(String[] itemNames, boolean enabled) {
		int index= menuKeys.indexOf(itemNames[0]);
		if (index!=-1) {
			ApplicationMenu menu = menus.get(index);
			if (itemNames.length>1) {
				String[] restItems = new String[itemNames.length - 1];
				System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
				menu.setItemEnabled(restItems, enabled);
			} else {
				menu.setEnabled(enabled);
			}
		}
	}

    /**
     * A single name yields null, because selection is only read from items below a top-level menu.
     */
    public Boolean isItemSelected(String[] itemNames) {
    	Boolean selected=null;
		int index= menuKeys.indexOf(itemNames[0]);
		if (index!=-1) {
			ApplicationMenu menu = menus.get(index);
			if (itemNames.length>1) {
				String[] restItems = new String[itemNames.length - 1];
				System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
				selected= menu.isItemSelected(restItems);
			} 
		}
		return selected;
    }
    
    public void setItemSelected(String[] itemNames, boolean selected) {
		int index= menuKeys.indexOf(itemNames[0]);
		if (index!=-1) {
			ApplicationMenu menu = menus.get(index);
			if (itemNames.length>1) {
				String[] restItems = new String[itemNames.length - 1];
				System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
				// The item returned by ApplicationMenu.setItemSelected is discarded, and a
				// one-element path changes nothing.
				menu.setItemSelected(restItems, selected);
			} 
		}
    }

    /**
     * Add Carefully any application menu item which can identify a subcomponent by an itemNames array. If you provide a more complex name array it will be correctly separated by the names. A missing top level menu is created as a hidden <code>ApplicationModuleMenu</code>.
     * 
     * @param moduleName the module the created menus and items belong to.
     * @param itemNames
     *            A array of names to identify the path to the corresponding menu or menu item. If one of the array values is not found a new corresponding menu is
     *            created.
     */
    public void createMenuItem(String moduleName, String[] itemNames, Icon icon, MenuEventObject event, int index) {
        // An unknown first name creates a hidden module menu inserted before the last top-level
        // menu. A one-element path stops there without adding an item.
        int keyIndex = menuKeys.indexOf(itemNames[0]);
        ApplicationMenu menu;
        if (keyIndex == -1) {
            menu = new ApplicationModuleMenu(itemNames[0], moduleName, menuEvents);
            // Stays hidden until setVisible(moduleName, true) is called for its module.
            add(menu, itemNames[0], false);
        } else {
            menu = menus.get(keyIndex);
        }
        if (itemNames.length > 1) {
            String[] restItems = new String[itemNames.length - 1];
            System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
            menu.createMenuItem(moduleName, restItems, icon, event, index);
        }
    }

    /**
     * Mirrors createMenuItem: it creates a missing hidden top-level menu, then either recurses
     * with the remaining names or, when only one name was given, adds the separator to that menu.
     */
    public void addSeparator(String moduleName, String[] menuNames) {
        int index = menuKeys.indexOf(menuNames[0]);
        ApplicationMenu menu;
        if (index == -1) {
            menu = new ApplicationModuleMenu(menuNames[0], moduleName, menuEvents);
            add(menu, menuNames[0], false);
        } else {
            menu = menus.get(index);
        }
        if (menuNames.length > 1) {
            String[] restMenus = new String[menuNames.length - 1];
            System.arraycopy(menuNames, 1, restMenus, 0, restMenus.length);
            menu.addSeparator(moduleName, restMenus);
        } else {
            menu.addSeparator(moduleName);
        }
    }
    
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
    
    /**
     * On-screen order follows list order.
     */
    public void addMenus() {
        for (ApplicationMenu menu: menus) {
            this.add(menu);
        }
    }
    
    /**
     * Inserts into both lists at the same position to keep them aligned. The Swing bar is not
     * touched, so addMenus must follow for the menu to appear. The index must lie in 0..size, or
     * List.add throws IndexOutOfBoundsException.
     */
    public void add(ApplicationMenu menu, int index) {
        menuKeys.add(index, menu.getKey());
        menus.add(index, menu);
    }

    /**
     * Appends to the lists only; the constructor uses it before anything is in the Swing bar.
     */
    private void add(ApplicationMenu menu, String key) {
        menuKeys.add(key);
        menus.add(menu);
    }

    // inserts the menu before the last one
    private void add(ApplicationMenu menu, String key, boolean visible) {
        menu.setVisible(visible);
        // Needs at least one menu already present, because on an empty list the index is -1 and
        // List.add throws. With file, edit, view and help, a new menu lands at index 3, before
        // help.
        menuKeys.add(menuKeys.size() - 1, key);
        menus.add(menus.size() - 1, menu);
        // Once the bar is populated, everything is removed and re-added so the Swing order matches
        // the lists; before that, calling addMenus is left to the caller.
        if (this.getMenuCount()>0) {
            this.removeAll();
            addMenus();
        }
    }
}
