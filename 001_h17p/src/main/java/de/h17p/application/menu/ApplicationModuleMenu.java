/*
 * Menu owned by a module whose label is the module translation of its key. setVisible(moduleName,
 * visible) acts only when the name matches, and then forwards the same call to each child item.
 * Children must therefore implement ModuleMenuComponent, or the cast fails.
 */
package de.h17p.application.menu;

import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.event.MenuEventObject;

import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu which shows or hides itself and its menuitems depending on its module.
 * 
 * 
 */
public class ApplicationModuleMenu extends ApplicationMenu implements ModuleMenuComponent {

    private String moduleName;

    public ApplicationModuleMenu(String key, String moduleName, Map<String, MenuEventObject> menuEvents) {
        this(key, null, moduleName, menuEvents);
    }
    
    public ApplicationModuleMenu(String key, Icon icon, String moduleName, Map<String, MenuEventObject> menuEvents) {
        super(key, icon, menuEvents);
        setText(ApplicationTranslator.getModuleTranslation(moduleName, key, key));
        this.moduleName = moduleName;
    }

    public void changeLanguage() {
        setText(ApplicationTranslator.getModuleTranslation(moduleName, key, key));
    }

    public void setVisible(String moduleName, boolean visible) {
        if (moduleName.equals(this.moduleName)) {
            setVisible(visible);
            for (JMenuItem item : getItems().values()) {
                ((ModuleMenuComponent) item).setVisible(moduleName, visible);
            }
        }
    }
  
	public void addModuleMenuItem(String key, Icon icon, String moduleName, MenuEventObject event, int index) {
        JMenuItem item = createModuleMenuItem(key, icon, moduleName, event);
        // The new item is appended at the end and registered under key, so later path lookups find
        // it.
        add(item, key, true, -1);
	}

    public void addSeparator(String moduleName) {
        // The separator is not stored in the items, so setVisible(moduleName, false) does not
        // reach it on its own; it is hidden only together with the whole menu.
        addSeparator();
    }

}
