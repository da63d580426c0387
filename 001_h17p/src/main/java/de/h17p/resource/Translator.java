package de.h17p.resource;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * This class provides support for locale depended text(string) translations. Users may either
 * set the locale for the translations and retrieve exclusively the values for translations
 * from all reads maps or a user can intentionally add maps (or properties files).
 * <p/>
 * There are two types of maps, MultiMapProperties that allows to define the name of
 * additional maps, and plain text files that contain a simple key-value lists. A value
 * may easily be retrieved (or set) through indicating its key. When a file is written
 * back into the file system, it will get the name of the locale (the system local will
 * be used when nothing has been set before) to generate the appropriate file name.
 * <p/>
 * This class offers a high convenience level to other modules, since just the locale has
 * to be set in order to work with other translations. All read maps will be used for
 * retrieving values in the appropriate locale. Therefore a separation of various parts
 * (e.g. libraries or modules) of a software design is possible.
 * <p/>
 * This translator class will use the map splitting methods of MultiMapProperties,
 * therefore the key to the list of splitted maps has to be set. This key is also used
 * for storing the values in the file system and has to be set when accessing files that
 * have the same name pattern.
 */
public class Translator
{
   /**
    * Key under which a translation bundle lists further bundles to merge in.
    */
   private static final String TRANSLATION_MAPS_KEY = "translation.maps";
   private Locale locale;
   private Properties translations;
   /**
    * One translation table per locale, so switching back to a locale reuses its table and anything
    * added to it.
    */
   private Hashtable translationTables;
   private String properties;
   private ClassLoader classLoader;

   /**
    * Creates an (empty) translator that allows to add properties of the given language of the
    * OS settings. Note, that setting the locale to another value will replace all settings
    * from this instance.
    *
    * @param locale the locale of the properties file(s).
    */
   public Translator(final Locale locale)
   {
      this((String) null, locale);
   }

   /**
    * Creates a (empty) translator that allows to add properties of the given language of
    * the OS settings. Note, that setting the locale to another value will replace all
    * settings from this instance.
    *
    * @param properties the properties file name.
    * @param locale     the locale of the properties file(s).
    */
   public Translator(final String properties, final Locale locale)
   {
      this(properties, locale, Translator.class.getClassLoader());
   }

   /**
    * Creates a translator that will load the translation properties from the given properties
    * file. This constructor needs a class loader reference, since several applications
    * may use this module without using the same class loader.
    *
    * @param properties  the name of the translation properties file(s)
    * @param classLoader a reference to a class loader.
    */
   public Translator(final String properties, final ClassLoader classLoader)
   {
      this(properties, Locale.getDefault(), classLoader);
   }

   /**
    * Creates a (empty) translator that allows to add properties of the given language of the
    * OS settings. Note, that setting the locale to another value will replace all settings
    * from this instance.
    *
    * @param locale      the locale of the properties file(s).
    * @param classLoader a reference to a class loader.
    */
   public Translator(final Locale locale, final ClassLoader classLoader)
   {
      this((String) null, locale, classLoader);
   }

   /**
    * Creates a (empty) translator that allows to add properties of the given language of the
    * OS settings. Note, that setting the locale to another value will replace all settings
    * from this instance.
    *
    * @param properties  the properties file name.
    * @param locale      the locale of the properties file(s).
    * @param classLoader a reference to a class loader.
    */
   public Translator(final String properties, final Locale locale, final ClassLoader classLoader)
   {
      this.locale = locale;
      this.properties = properties;
      this.classLoader = classLoader;
      this.translationTables = new Hashtable();
      try
      {
         // Without a name no bundle is loaded. The table starts empty and is filled through addMap
         // or addTranslation.
         if (properties == null)
         {
            this.translations = new Properties(locale, classLoader);
         }
         else
         {
            this.translations = new MultiMapProperties(properties, TRANSLATION_MAPS_KEY, locale, classLoader);
         }
         // Keyed by the requested locale, which setLocale uses to find the table again.
         translationTables.put(translations.getLocale(), translations);
      }
      catch (MissingResourceException mrEx)
      {
         // The named bundle is missing for this locale, so start with an empty table instead.
         this.translations = new Properties(locale, classLoader);
         translationTables.put(translations.getLocale(), translations);
      }
   }

   /**
    * Changes the current locale for the translator. This results in using different maps
    * for translations. All maps that have been explicitely added, will be added to the
    * new translation set.
    *
    * @param locale the new locale.
    */
   public void setLocale(final Locale locale)
   {
      // The locale must not be null, since tables are looked up with it in a Hashtable.
      if (!this.locale.equals(locale))
      {
         this.locale = locale;
         // Taken before the current table is replaced, so the maps added under the old locale can
         // be added to the new one.
         Iterator addedProperties = this.translations.getAddedProperties();
         Properties translations = (Properties) translationTables.get(locale);
         if (translations == null)
         {
            try
            {
               translations = new MultiMapProperties(properties, TRANSLATION_MAPS_KEY, locale, classLoader);
            }
            catch (MissingResourceException mrEx)
            {
               // This fallback loads a plain bundle with the class loader of Properties, not the
               // one given to this translator.
               translations = new Properties(properties, locale);
            }
            translationTables.put(translations.getLocale(), translations);
         }
         this.translations = translations;
         while (addedProperties.hasNext())
         {
            // addMap adds the name to every cached table that lacks it, not only the new one.
            addMap((String) addedProperties.next());
         }
      }
   }

   /**
    * Returns the translated form of the given key. If a value is not available, null
    * will be returned.
    *
    * @param key the key.
    */
   public String getTranslation(final String key)
   {
      String result = null;
      if (translations != null)
      {
         try
         {
            // A missing key yields null here, and nothing is stored.
            result = translations.getString(key);
         }
         catch (Exception ignored)
         {
         }
      }
      return result;
   }

   /**
    * Returns the translated form of the given key. If a value is not available, the default
    * text will be returned.
    *
    * @param key                 the key.
    * @param defaultTranslation  the possible translation, when no translation could be retrieved.
    */
   public String getTranslation(final String key, final String defaultTranslation)
   {
      if (translations != null)
      {
         try
         {
            return translations.getString(key);
         }
         catch (Exception e)
         {
            return defaultTranslation;
         }
      }
      return defaultTranslation;
   }

   public String[] getTranslatedArray(final String key)
   {
      if (translations != null)
      {
         try
         {
            return translations.getStringArray(key);
         }
         catch (Exception e)
         {
            return null;
         }
      }
      return null;
   }

   /**
    * Returns the translated form of the given key. If a value is not available, the default
    * text will be returned.
    *
    * @param key                 the key.
    * @param defaultTranslation  the possible translation, when no translation could be retrieved.
    */
   public String[] getTranslation(final String key, final String[] defaultTranslation)
   {
      if (translations != null)
      {
         try
         {
            return translations.getStringArray(key);
         }
         catch (Exception e)
         {
            return defaultTranslation;
         }
      }
      return defaultTranslation;
   }

   /**
    * Returns the translated text of the keys of this array. If there is no translation
    * for an item, this item will be translated to itself.
    *
    * @param keys the items that are possible keys.
    */
   public String[] getTranslation(final String[] keys)
   {
      String[] result = new String[keys.length];
      if (translations != null)
      {
         for (int i = 0; i < keys.length; i++)
         {
            // getString with a default stores each missing key as its own translation. Later
            // single-key lookups then return the key instead of null.
            result[i] = translations.getString(keys[i], keys[i]);
         }
      }
      else
      {
         // The same array is returned, not a copy.
         return keys;
      }
      return result;
   }

   /**
    * Returns the translated text of the keys of this array. If there is no translation
    * for an item, this item will be translated to itself. If no translations are
    * available at all, the default translations will be returned.
    *
    * @param keys                the items that are possible keys.
    * @param defaultTranslations the possible translations, when no translation could be retrieved.
    */
   public String[] getTranslation(final String[] keys, final String[] defaultTranslations)
   {
      String[] result = new String[keys.length];
      if (translations != null)
      {
         for (int i = 0; i < keys.length; i++)
         {
            result[i] = translations.getString(keys[i], keys[i]);
         }
      }
      else
      {
         return defaultTranslations;
      }
      return result;
   }

   /**
    * Adds an additional properties file to the list of map files.
    * If a map has already been added to the current translation set, this
    * method will not add this translation properties.
    *
    * @param name the name of the additional translation properties.
    */
   public void addMap(final String name)
   {
      Enumeration tables = translationTables.elements();
      // The else branch runs only when no table was stored. There the named bundle replaces the
      // current translations rather than being merged into them.
      if (tables.hasMoreElements())
      {
         while (tables.hasMoreElements())
         {
            Properties translationTable = (Properties) tables.nextElement();
            if (!translationTable.containsProperties(name))
            {
               // Each table gets the bundle for its own locale, and its entries override keys
               // already in the table.
               translationTable.addProperties(new MultiMapProperties(name, TRANSLATION_MAPS_KEY, translationTable.getLocale(), classLoader));
            }
         }
      }
      else
      {
         if (!translations.containsProperties(name))
         {
            translations = new MultiMapProperties(name, TRANSLATION_MAPS_KEY, locale, classLoader);
            translationTables.put(locale, translations);
         }
      }
   }

   /**
    * Adds a mapping to the local translations (for the current locale).
    *
    * @param key   the original word (or text).
    * @param value the translation.
    */
   public void addTranslation(final String key, final String value)
   {
      // Only the in-memory table of the current locale changes; nothing is written to a file.
      translations.setProperty(key, value);
   }

   /**
    * Adds a mapping to the local translations for the given locale.
    *
    * @param key    the original word (or text).
    * @param value  the translation.
    * @param locale the locale.
    */
   public void addTranslation(final String key, final String value, final Locale locale)
   {
      // A table for this locale must already exist, one created by the constructor or by
      // setLocale.
      Properties translations = (Properties) translationTables.get(locale);
      translations.setProperty(key, value);
   }

   /**
    * Returns the current translation properties that have been read from one or several
    * translation files.
    *
    * @return a properties object, representing the current translations.
    */
   public Properties getTranslations()
   {
      return translations;
   }
}
