/*
 * Menu item owned by one module, with its text taken from that module's translation.
 * ApplicationStandardMenu.setVisible calls setVisible(moduleName, visible) on every module item,
 * and this item reacts only when the name is its own. setText remembers the accelerator that the
 * translated text produced, so hiding the item can drop its shortcut and showing it can put the
 * shortcut back.
 */
package de.h17p.application.menu;

import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.swing.event.MenuEventObject;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ApplicationModuleMenuItem extends ApplicationMenuItem implements ModuleMenuComponent
{
	//*************************************************************************************************************************
	// Private Fields.
	//*************************************************************************************************************************
	/**
	 * Module name.
	 */
	private String moduleName;
	/**
	 * Accelerator Key.
	 */
	private KeyStroke accelerator;

	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************

	public ApplicationModuleMenuItem(String key, Icon icon, String moduleName, MenuEventObject menuEvent)
	{
		super(icon, menuEvent);
		// Assigned before init, because init changes the text to the translation and
		// getTranslation below reads moduleName.
		this.moduleName = moduleName;
		init(key); // changes text to translation!!!!
	}

	//*************************************************************************************************************************
	// Public Methods
	//*************************************************************************************************************************
	@Override
	public void setVisible(String moduleName, boolean visible)
	{
		// Names of other modules leave the item untouched, and a null moduleName throws
		// NullPointerException here.
		if (moduleName.equals(this.moduleName))
		{
			setVisible(visible);
			if (visible)
			{
				setAccelerator(accelerator);
			}
			else
			{
				// A hidden item loses its shortcut, while the field keeps the keystroke for the
				// next show.
				setAccelerator(null);
			}
		}
	}


	
	//*************************************************************************************************************************
	// Protected Methods
	//*************************************************************************************************************************
	@Override
	String getTranslation()
	{
		// The key doubles as the fallback, so a missing module translation shows the raw key.
		return ApplicationTranslator.getModuleTranslation(moduleName, key, key);
	}
	@Override
	public void setText(String text)
	{
		super.setText(text);
		// Remember the accelerator, so setVisible can restore it.
		accelerator = getAccelerator();
	}
}
