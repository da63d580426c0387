package de.h17p.wizard;

/**
 * Helper interface to allow the wizard requesting translations from a module.
 */
public interface WizardTranslationHelper {
	/**
	 * Gets the translation for a given key.
	 * 
	 * @param key the key to get the translation string for
	 * @param defaultTranslation the default translation if translation is missing
	 * @return the translation string
	 */
	String getTranslation(String key, String defaultTranslation);
}
