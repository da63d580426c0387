/*
 * Check box menu item owned by one module and driven by a ToggleMenuEvent. Its text comes from the
 * module's translation, and setText remembers the resulting accelerator. setVisible(moduleName,
 * visible) acts only for its own module: it drops the shortcut while the item is hidden and
 * restores it when the item is shown. setEnabled also stores the last enabled state in a field.
 */
package de.h17p.application.menu;

import de.h17p.application.event.ToggleMenuEvent;
import de.h17p.application.resource.ApplicationTranslator;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ModuleCheckBoxMenuItem extends ApplicationCheckBoxMenuItem implements ModuleMenuComponent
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
	/**
	 * Last enabled state set on this item.
	 */
	private boolean enabled = true;

	//*************************************************************************************************************************
	// Constructors
	//*************************************************************************************************************************

	public ModuleCheckBoxMenuItem(String key, Icon icon, String moduleName, ToggleMenuEvent menuEvent)
	{
		super(icon, menuEvent);
		// Must come before init, which translates the text through getTranslation, and
		// getTranslation reads moduleName.
		this.moduleName = moduleName;
		init(key); // changes text to translation!!!!
		setIcon(icon);
	}

	//*************************************************************************************************************************
	// Public Methods
	//*************************************************************************************************************************
	@Override
	public void setEnabled(boolean enabled)
	{
		// The state is recorded before Swing is updated, so the field follows each call made
		// through this item.
		this.enabled = enabled;
		super.setEnabled(enabled);
	}

	@Override
	public void setVisible(String moduleName, boolean visible)
	{
		// Other modules' names are ignored, and a null moduleName throws NullPointerException.
		if (moduleName.equals(this.moduleName))
		{
			setVisible(visible);
			if (visible)
			{
				setAccelerator(accelerator);
			}
			else
			{
				// A hidden item loses its shortcut, and the field keeps the keystroke so showing
				// the item restores it.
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
		// Falls back to the key when the module has no translation.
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
