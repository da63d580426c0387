package de.h17p.application.menu;

import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.event.MenuEventObject;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu with a block of module items that starts after index nextModuleMenuComponent. Subclasses
 * place that block and the optional shared separator in addItems.
 */
public abstract class ApplicationStandardMenu extends ApplicationMenu
{
	//*************************************************************************************************************************
	// Protected Fields.
	//*************************************************************************************************************************
	protected int nextModuleMenuComponent;
	/**
	 * Shown only while at least one module item in this menu is visible. It stays null if a
	 * subclass never sets it.
	 */
	protected Component separator;
	
	/**
	 * Separators added per module name. They are shown and hidden together with that module.
	 */
	private Hashtable<String, ArrayList<Component>> separators = new Hashtable<String, ArrayList<Component>>();

	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************
	/**
	 * Create the Menu and sets the menu name from the language properties. <br>
	 * Add Menu Items by calling addItems().
	 * @param key for menuname in the language file.
	 */
	public ApplicationStandardMenu(String key, Map<String, MenuEventObject> menuEvents)
	{
		this(key, null, menuEvents);
	}

	/**
	 * Create the Menu and sets the menu name from the language properties. <br>
	 * Add Menu Items by calling addItems().
	 * @param key for menuname in the language file.
	 */
	public ApplicationStandardMenu(String key, Icon icon, Map<String, MenuEventObject> menuEvents)
	{
		super(key, icon, menuEvents);
		setText(ApplicationTranslator.getTranslation(key, key));
		// Runs from this constructor, before any subclass field initializers. addItems must not
		// depend on subclass fields.
		addItems();
	}

	//*************************************************************************************************************************
	// Public and Protected Methods
	//*************************************************************************************************************************
	/**
	 * Adds an item to the menu. Module menu components are inserted at the next module position,
	 * all other items are added at the menu's end.
	 */
	@Override
	public JMenuItem add(JMenuItem item)
	{
		// Pre-increment places the item right after the last module component. With
		// nextModuleMenuComponent 4, the item goes to 5 and the next one to 6.
		if (item instanceof ModuleMenuComponent)
		{
			nextModuleMenuComponent++;
			return insert(item, nextModuleMenuComponent);
		}
		else
		{
			return super.add(item);
		}

	}

	@Override
	public void changeLanguage()
	{
		setText(ApplicationTranslator.getTranslation(key, key));
		Iterator<JMenuItem> iMenuItems = getItems().values().iterator();
		while (iMenuItems.hasNext())
		{
			// Every item must be an ApplicationMenuItem, or the cast throws ClassCastException.
			ApplicationMenuItem menuItem = (ApplicationMenuItem) iMenuItems.next();
			menuItem.changeLanguage();
		}
	}

	public abstract void addItems();

	@Override
	public void addModuleMenuItem(String key, Icon icon, String moduleName, MenuEventObject event, int index)
	{
		JMenuItem item = createModuleMenuItem(key, icon, moduleName, event);
		// A negative index appends after the last module component. An explicit index is used as
		// given and leaves the counter unchanged.
		if (index < 0)
		{
			index = ++nextModuleMenuComponent;
		}
		add(item, key, false, index);
	}

	@Override
	public void setVisible(String moduleName, boolean visible)
	{
		int myModuleMenuItems = 0;
		Iterator<JMenuItem> iMenuItems = getItems().values().iterator();
		while (iMenuItems.hasNext())
		{
			Object menuItem = iMenuItems.next();
			if (menuItem instanceof ModuleMenuComponent)
			{
				ModuleMenuComponent moduleMenuItem = ((ModuleMenuComponent) menuItem);
				moduleMenuItem.setVisible(moduleName, visible);
				// Counts visible module items of all modules after the toggle, so the shared
				// separator stays shown while any module still shows items.
				if (moduleMenuItem.isVisible())
				{
					++myModuleMenuItems;
				}
			}
		}
		if (separator != null)
		{
			separator.setVisible(myModuleMenuItems > 0);
		}
		ArrayList<Component> moduleSeparators = separators.get(moduleName);
		if (moduleSeparators != null)
		{
			for (Object object : moduleSeparators)
			{
				if (object instanceof Component)
				{
					Component separator = (Component) object;
					separator.setVisible(visible);
				}
			}
		}
	}

	@Override
	public void addSeparator(String moduleName)
	{
		ArrayList<Component> moduleSeparators = separators.get(moduleName);
		if (moduleSeparators == null)
		{
			moduleSeparators = new ArrayList<Component>();
			separators.put(moduleName, moduleSeparators);
		}
		// The separator takes the next module slot, so later module items follow it.
		nextModuleMenuComponent++;
		insertSeparator(nextModuleMenuComponent);
		// The separator is read back by index right after insertion, so the stored component is
		// the one just added.
		Component separator = getMenuComponent(nextModuleMenuComponent);
		moduleSeparators.add(separator);
	}
}
