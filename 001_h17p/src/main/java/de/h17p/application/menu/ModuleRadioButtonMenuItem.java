/*
 * Radio button menu item owned by one module and driven by a ToggleMenuEvent. init stores the key
 * and sets the text from getTranslation, which reads the module's translation. The inherited
 * setText splits that text into label, mnemonic and accelerator, and the override here remembers
 * the accelerator. setVisible(moduleName, visible) then hides or shows the item only for its own
 * module, clearing or restoring that shortcut.
 */
package de.h17p.application.menu;

import de.h17p.application.event.ToggleMenuEvent;
import de.h17p.application.resource.ApplicationTranslator;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class ModuleRadioButtonMenuItem extends ApplicationRadioButtonMenuItem implements ModuleMenuComponent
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

	public ModuleRadioButtonMenuItem(String key, Icon icon, String moduleName, ToggleMenuEvent menuEvent)
	{
		super(icon, menuEvent);
		this.moduleName = moduleName;
		// moduleName must already be set, since init calls setText(getTranslation()) and
		// getTranslation reads it.
		init(key); // changes text to translation!!!!
	}

	//*************************************************************************************************************************
	// Public Methods
	//*************************************************************************************************************************
	@Override
	public void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		super.setEnabled(enabled);
	}

	/**
	 * A null moduleName throws NullPointerException, and other modules' names change nothing.
	 */
	@Override
	public void setVisible(String moduleName, boolean visible)
	{
		if (moduleName.equals(this.moduleName))
		{
			setVisible(visible);
			if (visible)
			{
				setAccelerator(accelerator);
			}
			else
			{
				// Hiding drops the shortcut, while the remembered keystroke stays in the field.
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
		return ApplicationTranslator.getModuleTranslation(moduleName, key, key);
	}

	@Override
	public void setText(String text)
	{
		// For a translation "Zoom;Z;ctrl Z", super sets label Zoom, mnemonic Z and accelerator
		// ctrl Z, which is then remembered. With fewer than three parts, the accelerator is left
		// as before, so an earlier keystroke or null is remembered.
		super.setText(text);
		// Remember the accelerator, so setVisible can restore it.
		accelerator = getAccelerator();
	}
}
