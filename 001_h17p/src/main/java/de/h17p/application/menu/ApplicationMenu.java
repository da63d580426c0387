package de.h17p.application.menu;

import de.h17p.application.event.ToggleMenuEvent;
import de.h17p.swing.event.MenuEventObject;

import java.awt.Font;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Keeps child items by key. The menuEvents map is the one passed in, which the bar shares with all
 * its menus, so event keys must be unique across the whole bar.
 */
public abstract class ApplicationMenu extends JMenu {
    
    private Map<String, MenuEventObject> menuEvents;
    private Map<String, JMenuItem> items = new HashMap<String, JMenuItem>();
    private boolean enabled = true;
    String key;

    ApplicationMenu(String key, Map<String, MenuEventObject> menuEvents) {
        this(key,null, menuEvents);
    }
    
    ApplicationMenu(String key, Icon icon, Map<String, MenuEventObject> menuEvents) {
        this.key= key;
        if (icon != null) {
            setIcon(icon);
        }
        this.menuEvents= menuEvents;
    }

    public String getKey(){
        return this.key;
    }

    public void setText(String text) {
        if (text != null) {
            // Delimiters are kept, so "File;F" yields "File", ";", "F" and the mnemonic 'F'. Any
            // further field is ignored, and null text shows a placeholder.
            StringTokenizer tokenizer = new StringTokenizer(text, ";",true);
            if (tokenizer.hasMoreTokens()) {
                super.setText(tokenizer.nextToken());
                if (tokenizer.hasMoreTokens()) {
                    tokenizer.nextToken();
                    if (tokenizer.hasMoreTokens()) {
                        setMnemonic(tokenizer.nextToken().charAt(0));
                    }
                }
            }
        } else {
            super.setText("No entry definded");
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        super.setEnabled(enabled);
    }

    public void setFont(Font font) {
        super.setFont(font);
        // The JMenu constructor may call setFont before field initializers run, so items can still
        // be null here.
        if (items != null) {
            for(JMenuItem jMenuItem: items.values()) {
                jMenuItem.setFont(font);
            }
        }
    }

    /**
     * Adds the given menu item under the given key at the given position; an index of -1 appends it.
     * 
     * @param menuItem
     * @param key to identify the current menu item
     * @param visible
     * @param index
     */
    protected void add(JMenuItem menuItem, String key, boolean visible, int index) {
        menuItem.setVisible(visible);
        // A duplicate key replaces only the map entry; the earlier item stays in the menu.
        items.put(key, menuItem);
        // -1 becomes the current component count, which places the item after the last component.
        index= (index==-1)?getMenuComponentCount(): index;
        add(menuItem, index);
    }

    /**
     * Add Carefully any application menu item which can identify a subcomponent by an itemNames array.
     * If you provide a more complex name array it will be correctly separated by the names. Missing menus
     * are created as <code>ApplicationModuleMenu</code>. Throws a RuntimeException if a name on the path
     * denotes a menu item which is not a menu.
     * 
     * @param moduleName the module the created menus and items belong to.
     * @param itemNames A array of names to identify the path to the corresponding menu or menu item. If one of the array values is not found a new
     *                  corresponding menu is created.
     */
    public void createMenuItem(String moduleName, String[] itemNames, Icon icon, MenuEventObject event, int index) {
        // Walks one name per level. For {"Tools","Export"} with an event, "Tools" is found or
        // created as a submenu, then "Export" becomes a module item inside it.
        JMenuItem item = items.get(itemNames[0]);
        ApplicationMenu menu;
        if (item == null) {
            // Only a last name with a non-null event becomes an item. Any other missing name
            // becomes a submenu.
            if (event != null && itemNames.length <= 1) {
                this.addModuleMenuItem(itemNames[0], icon, moduleName, event, index);
                return;
            } else {
                menu = new ApplicationModuleMenu(itemNames[0], moduleName, menuEvents);
                // Recording the submenu under its name lets later paths through the same name
                // reuse it.
                items.put(itemNames[0], menu);
            }
        } else if (item instanceof ApplicationMenu) {
            menu = (ApplicationMenu) item;
        } else {
            // Also thrown when the path ends at an existing item that is not a menu.
            throw new RuntimeException("You could not add a menuitem on an other menuitem");
        }
        if (itemNames.length > 1) {
            String[] restItems = new String[itemNames.length - 1];
            System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
            // The index takes effect only at the level where the leaf item is added.
            menu.createMenuItem(moduleName, restItems, icon, event, index);
        }
    }

	public abstract void setVisible(String moduleName, boolean visible);

    public abstract void changeLanguage();

    public abstract void addSeparator(String moduleName);
    
    public abstract void addModuleMenuItem(String key, Icon icon, String moduleName, MenuEventObject event, int index);
    
    public void addSeparator(String moduleName, String[] menuNames) {
        // Every name on the path must denote an ApplicationMenu. Missing ones are created for the
        // module.
        ApplicationMenu menu = (ApplicationMenu) items.get(menuNames[0]);
        if (menu == null) {
            menu = new ApplicationModuleMenu(menuNames[0], moduleName, menuEvents);
            items.put(menuNames[0], menu);
        }
        if (menuNames.length > 1) {
            String[] restItems = new String[menuNames.length - 1];
            System.arraycopy(menuNames, 1, restItems, 0, restItems.length);
            menu.addSeparator(moduleName, restItems);
        } else {
            menu.addSeparator(moduleName);
        }        
    }
    
	/** Return the result of the searched menuitem if found. Return null if this item does not exist. */
	public Boolean isItemEnabled(String[] itemNames) {
		Boolean enabled=null;
		// Every name before the last must denote an ApplicationMenu. Null means the last name is
		// absent at its level.
		JMenuItem item = items.get(itemNames[0]);
		if (itemNames.length>1) {
			String[] restItems = new String[itemNames.length - 1];
			System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
			enabled= ((ApplicationMenu)item).isItemEnabled(restItems);
		} else if (item!=null) {
			enabled= item.isEnabled();
		}
		return enabled;
	} 
    
	public void setItemEnabled(String[] itemNames, boolean enabled) {
		// Names before the last must denote ApplicationMenu instances. An unknown last name
		// changes nothing.
		JMenuItem item = items.get(itemNames[0]);
		if (itemNames.length>1) {
			String[] restItems = new String[itemNames.length - 1];
			System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
			((ApplicationMenu)item).setItemEnabled(restItems, enabled);
		} else if (item!=null) {
			item.setEnabled(enabled);
		}
	}

	public Boolean isItemSelected(String[] itemNames) {
		Boolean selected=null;
		// Every name before the last must denote an ApplicationMenu. Null means the last name is
		// absent at its level.
		JMenuItem item = items.get(itemNames[0]);
		if (itemNames.length>1) {
			String[] restItems = new String[itemNames.length - 1];
			System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
			selected= ((ApplicationMenu)item).isItemSelected(restItems);
		} else if (item!=null) {
			selected= item.isSelected();
		} 
		return selected;
	}

	/** Change the state of a JMenuItem and return the item of this level found under the first name,
	 * or null if this item does not exist */
	public JMenuItem setItemSelected(String[] itemNames, boolean selected) {
		JMenuItem item = items.get(itemNames[0]);
		if (itemNames.length>1) {
			String[] restItems = new String[itemNames.length - 1];
			System.arraycopy(itemNames, 1, restItems, 0, restItems.length);
			((ApplicationMenu)item).setItemSelected(restItems, selected);
		} else if (item!=null) {
			item.setSelected(selected);
		}
		// Returns this level's item, not the leaf whose state was changed.
		return item;
	}

    JMenuItem addMenuItem(String key, Icon icon, MenuEventObject event, int index) {
    	JMenuItem item = createMenuItem(key, icon, event);
    	add(item, key, true, index);
    	return item;
    }
    
    protected JMenuItem addMenuItem(String key, Icon icon, MenuEventObject event) {
    	JMenuItem item = createMenuItem(key, icon, event);
    	add(item, key, true, -1);
    	return item;
    }

    /**
     * Factory method to ensure the creation of the correct JMenuItem
     * 
     * @param key
     * @param icon
     * @param event
     * @return
     */
    JMenuItem createMenuItem(String key, Icon icon, MenuEventObject event) {
        JMenuItem menuItem;
        // A grouped toggle becomes a radio item and joins the group, so only one of the group is
        // selected. An ungrouped toggle becomes a check box.
        if (event instanceof ToggleMenuEvent) {
            ButtonGroup itemGroup= ((ToggleMenuEvent)event).getGroup();
            if (itemGroup==null) {
                menuItem = new ApplicationCheckBoxMenuItem(key, icon, (ToggleMenuEvent) event);
            } else {
                menuItem = new ApplicationRadioButtonMenuItem(key, icon, (ToggleMenuEvent) event);
                itemGroup.add(menuItem);
            }
        } else {
            menuItem = new ApplicationMenuItem(key, icon, event);
        }
        // Null events are not registered. A later item with the same key replaces the earlier
        // event.
        if (event != null) {
            menuEvents.put(key, event);
        }
        return menuItem;
    }
    
    /**
     * Factory method to ensure the creation of the correct JMenuItem
     * 
     * @param key
     * @param icon
     * @param event
     * @return
     */
    protected JMenuItem createModuleMenuItem(String key, Icon icon, String moduleName, MenuEventObject event) {
        JMenuItem menuItem;
        if (event instanceof ToggleMenuEvent) {
            ButtonGroup itemGroup= ((ToggleMenuEvent)event).getGroup();
            if (itemGroup==null) {
                menuItem = new ModuleCheckBoxMenuItem(key, icon, moduleName, (ToggleMenuEvent) event);
            } else {
                menuItem = new ModuleRadioButtonMenuItem(key, icon, moduleName, (ToggleMenuEvent) event);
                itemGroup.add(menuItem);
            }
        } else {
            menuItem = new ApplicationModuleMenuItem(key, icon, moduleName, event);
        }
        // Unlike createMenuItem, this registers the key even for a null event, since HashMap
        // accepts null values.
        menuEvents.put(key, event);
        return menuItem;
    }

    public Map<String, MenuEventObject> getMenuEvents() {
        // The live shared map, not a copy.
        return menuEvents;
    }

    public Map<String, JMenuItem> getItems() {
        return items;
    }

}
