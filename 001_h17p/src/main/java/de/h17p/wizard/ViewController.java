package de.h17p.wizard;

import java.awt.Window;

/**
 * A viewcontroller for creating wizard panels.
 */
public abstract class ViewController {
	/** a reference to the wizard module */
	private WizardTranslationHelper module;

	/**
	 * Creates a viewcontroller.
	 * 
	 * @param module the module
	 */
	protected ViewController(WizardTranslationHelper module) {
		// Both getTranslation methods dereference the module, so it must be set before they are
		// used.
		this.module = module;
	}

	/**
	 * Gets the WizardPanel for a given wizard step. If there does not exist a wizard
	 * panel for this step, create one. The parent dialog can be important for
	 * creating dialogs from the panel.
	 * 
	 * @param step the step
	 * @param dialog the parent dialog
	 * @return the wizard panel
	 */
	public abstract WizardPanel getPanel(String step, Window dialog);
	
	/**
	 * @return the current module
	 */
	public WizardTranslationHelper getModule() {
		return module;
	}

	/**
	 * Convenience method to get the translation of a resource string.
	 * 
	 * @param key the key string
	 * @return the translation string
	 */
	public String getTranslation(String key) {
		// The key doubles as fallback: a missing "wizard.title" shows the text "wizard.title".
		return module.getTranslation(key, key);
	}

	/**
	 * Gets the translation string for the given key or the given default translation.
	 * 
	 * @param key the key
	 * @param defaultTranslation the default String to return, if there is no translation
	 * @return the translation if present or the default string
	 */
	public String getTranslation(String key, String defaultTranslation) {
		return module.getTranslation(key, defaultTranslation);
	}
}
