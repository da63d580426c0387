package de.h17p.resource;

import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Super Class for any kind of map splits. A map split is a
 * technique to divide a large properties file or to move maps
 * from one property file into another.
 */
public class MultiMapProperties extends Properties
{
   /**
    * Key whose value lists the names of further bundles that are merged into this one.
    */
   private String mapKey;
   private ClassLoader classLoader;

   /**
    * Creates mapped properties. This properties will be searched in the
    * classpath.
    *
    * @param propertyName the name of the properties.
    * @param mapKey       the key to the mapped property names.
    */
   public MultiMapProperties(final String propertyName, final String mapKey)
   {
      this(propertyName, mapKey, Locale.getDefault());
   }

   /**
    * Creates mapped properties. This properties will be searched in the
    * classpath.
    *
    * @param propertyName the name of the properties.
    * @param mapKey       the key to the mapped property names.
    * @param locale       the locale
    */
   public MultiMapProperties(final String propertyName, final String mapKey, final Locale locale)
   {
      this(propertyName, mapKey, locale, MultiMapProperties.class.getClassLoader());
   }

   /**
    * Creates mapped properties with a dedicated classloader. This properties
    * will be searched in the classpath.
    *
    * @param propertyName the name of the properties.
    * @param mapKey       the key to the mapped property names.
    * @param classLoader  the dedicated classloader.
    */
   public MultiMapProperties(final String propertyName, final String mapKey, final ClassLoader classLoader)
   {
      this(propertyName, mapKey, Locale.getDefault(), classLoader);
   }

   /**
    * Creates mapped properties with a dedicated classloader. This properties
    * will be searched in the classpath.
    *
    * @param propertyName the name of the properties.
    * @param mapKey       the key to the mapped property names.
    * @param locale       the locale.
    * @param classLoader  the dedicated classloader.
    */
   public MultiMapProperties(final String propertyName, final String mapKey, final Locale locale, final ClassLoader classLoader)
   {
      super(propertyName, locale, classLoader);
      this.mapKey = mapKey;
      this.classLoader = classLoader;
      // Only a bundle that was found can hold the map list. Skipping readMaps also avoids storing
      // an empty default list under the map key.
      if (exists())
      {
         readMaps(locale);
      }
   }

   /**
    * Loads the properties from the property file and adds the own properties to
    * them (if any).
    *
    * @param locale the locale
    */
   @Override
   public void reload(final Locale locale)
   {
      // The base bundle must be refilled first, because refilling clears the table and the map
      // list is read from it. This throws MissingResourceException if no bundle exists for the
      // locale.
      super.reload(locale);
      readMaps(locale);
   }

   /**
    * Returns the key which maps the name of the map property files.
    *
    * @return the key
    */
   public String getMapKey()
   {
      return mapKey;
   }

   /**
    * Reads additional maps which are mapped to the locale map.
    *
    * @param locale the locale
    * @throws MissingResourceException this exception is thrown when the
    *                                  resource could not be found.
    */
   private void readMaps(final Locale locale) throws MissingResourceException
   {
      // An absent key yields no maps, and an empty list is stored under it. Each listed map is
      // loaded as plain Properties, so its own map key is not followed. Its entries override
      // earlier ones with the same key.
      String[] maps = getStringArray(mapKey, new String[0]);
      for (String map : maps)
      {
         addProperties(new Properties(map, locale, this.classLoader));
      }
   }
}
