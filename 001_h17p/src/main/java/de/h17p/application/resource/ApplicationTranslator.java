/*
 * Looks up translated strings through one application-wide Translator, built lazily, and optional
 * per-module Translators kept by name, all created with Locale.GERMAN. A module lookup falls back
 * to the application translator when that module has no translator or no entry for the key. The
 * overloads without a default value pass the key itself as the default.
 */
package de.h17p.application.resource;

import de.h17p.resource.Translator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ApplicationTranslator {
	
	/**
	 * The single instance is created eagerly; its application translator is built later, on the
	 * first call to getTranslator.
	 */
	private static ApplicationTranslator applicationTranslator = new ApplicationTranslator();
	
	private Translator translator;
	private Map<String, Translator> moduleTranslators = new HashMap<String, Translator>();

	private ApplicationTranslator() {
	}
	
	public static String getTranslation(String key) {
		return getTranslator().getTranslation(key, key);
	}

	public static String getTranslation(String key, String defaultValue) {
		return getTranslator().getTranslation(key, defaultValue);
	}
	
	public static String getModuleTranslation(String name, String key) {
		return getModuleTranslation(name, key, key);
	}
	
	/**
	 * For example, a module with no entry for "x" and a default "y" returns the application
	 * translation of "x", or "y" when that is also missing.
	 */
	public static String getModuleTranslation(String module, String key, String defaultValue) {
		Translator translator = applicationTranslator.moduleTranslators.get(module);
		if (translator == null) {
			return getTranslation(key, defaultValue);
		}
		String translation = translator.getTranslation(key);
		return (translation == null) ? getTranslation(key, defaultValue) : translation;
	}
	
	
	/**
	 * The base map "de.h17p.translations" is always loaded first, and addTranslations only appends
	 * maps after it.
	 */
	private static Translator getTranslator() {
		if (applicationTranslator.translator == null) {
			applicationTranslator.translator = new Translator(Locale.GERMAN);
			applicationTranslator.translator.addMap("de.h17p.translations");
		}
		return applicationTranslator.translator;
	}
	
	
	public static void addTranslations(String[] translationProperties) {
		for (String bundle : translationProperties) {
			getTranslator().addMap(bundle);
		}
	}
	
	/**
	 * Only the first registration for a name takes effect; a later call with the same name returns
	 * at once and ignores its bundles.
	 */
	public static void addTranslations(String name, String[] translationProperties) {
		Translator translator = applicationTranslator.moduleTranslators.get(name);
		if (translator != null) {
			return;
		}
		translator = new Translator(Locale.GERMAN);
		for (String bundle : translationProperties) {
			translator.addMap(bundle);
		}
		applicationTranslator.moduleTranslators.put(name, translator);
		
	}

}
