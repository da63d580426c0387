package de.h17p.resource;

import de.h17p.util.StringTools;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * This class allows operating on properties. It allows to specify your own
 * properties file or it uses the classpath for locating a resource. It allows
 * also locale depended maps of properties. Moreover, this class allows adding
 * contents of an other properties instance into the current instance. This will
 * decrease IO-operations of the file system.<br><br>
 * <p>
 * This class is a wrapper around the <code>ResourceBundle</code>
 * functionality. It depends on its default behavior, means that
 * <code>ResourceBundle</code> always uses the classpath for locating the
 * resource. This functionality includes, that it searches for a locale depended
 * resource itself. See the <code>ResourceBundle</code> documentation for
 * discussion. The locale is also used when writing the properties back to the
 * file system:
 * <pre>
 * <code>yourproperty_&lt;locale_name&gt;.properties</code>
 * </pre>
 */
public class Properties extends java.util.Properties
{
   /**
    * Names of the maps merged in by addProperties, in merge order, kept for containsProperties.
    */
   private ArrayList addedProperties;
   /**
    * Target of write(). Once it is set, the directory and locale arguments of write are not used.
    */
   private File propertiesFile;
   private String extension;
   private Locale locale;
   private String name;
   /**
    * True only after a bundle or stream was read without error.
    */
   private boolean exists;
   private ClassLoader classLoader;

   /**
    * Creates an empty properties instance. You may fill it by using the set-property methods.
    */
   public Properties()
   {
      // Name and class loader stay null. reload() and a write without a target file need the name,
      // so they only work on instances created from a name.
      this.exists = false;
      this.extension = ".properties";
      this.addedProperties = new ArrayList();
      this.locale = Locale.getDefault();
   }

   /**
    * Creates an empty properties instance. You may fill it by using the set-property methods.
    *
    * @param locale the locale.
    */
   public Properties(final Locale locale)
   {
      this(locale, Properties.class.getClassLoader());
   }

   /**
    * Creates an empty properties instance. You may fill it by using the set-property methods.
    *
    * @param locale      the locale.
    * @param classLoader the classloader used for retrieving images, locale settings, ...
    */
   public Properties(final Locale locale, final ClassLoader classLoader)
   {
      this.exists = false;
      this.extension = ".properties";
      this.addedProperties = new ArrayList();
      this.locale = locale;
      this.classLoader = classLoader;
   }

   /**
    * Creates a properties instance.
    *
    * @param propertiesFile the properties file. The contents of this file will
    * be read immediately.
    */
   public Properties(final File propertiesFile)
   {
      this.exists = false;
      this.extension = ".properties";
      this.addedProperties = new ArrayList();
      this.locale = Locale.getDefault();
      // The file is read at once, and name and extension are taken from the file name.
      setPropertiesFile(propertiesFile, true);
   }

   /**
    * Creates a properties instance from an input stream.
    *
    * @param in the inputStream, out of which the properties should be loaded.
    */
   public Properties(final InputStream in)
   {
      this.exists = false;
      this.extension = ".properties";
      this.addedProperties = new ArrayList();
      this.locale = Locale.getDefault();
      // The stream is read and closed here. The name stays null.
      loadProperties(in);
   }

   /**
    * Creates a properties instance. The name is the resource name of the
    * properties file, means that the package may be added for properties that
    * are contained in a Jar-file.
    *
    * @param name the resource name (the package path of the file). Please note,
    *             that only path and property file name are required.
    */
   public Properties(final String name)
   {
      this(name, Locale.getDefault(), Properties.class.getClassLoader());
   }

   /**
    * Creates a properties instance. The name is the resource name of the
    * properties file, means that the package may be added for properties that
    * are contained in a Jar-file.
    *
    * @param name        the resource name (the package path of the file). Please note,
    *                    that only path and property file name are required.
    * @param classLoader the classloader used for retrieving images, locale settings, ...
    */
   public Properties(final String name, final ClassLoader classLoader)
   {
      this(name, Locale.getDefault(), classLoader);
   }

   /**
    * Creates a properties instance. The name is the resource name of the
    * properties file, means that the package may be added for properties that
    * are contained in a Jar-file.
    *
    * @param name   the resource name (the package path of the file). Please note,
    *               that only path and property file name are required.
    * @param locale the locale
    */
   public Properties(final String name, final Locale locale)
   {
      this(name, locale, Properties.class.getClassLoader());
   }

   /**
    * Creates a properties instance. The name is the resource name of the
    * properties file, means that the package may be added for properties that
    * are contained in a Jar-file.
    *
    * @param name        the resource name (the package path of the file). Please note,
    *                    that only path and property file name are required.
    * @param classLoader the classloader used for retrieving images, locale settings, ...
    * @param locale      the locale
    */
   public Properties(final String name, final Locale locale, final ClassLoader classLoader)
   {
      this.addedProperties = new ArrayList();
      this.extension = ".properties";
      this.name = name;
      this.locale = locale;
      this.classLoader = classLoader;
      try
      {
         // ResourceBundle picks the closest match, falling back through parent locales and the
         // default locale. A missing bundle leaves the map empty with exists() false instead of
         // throwing. The stored locale is the requested one, not the one the bundle was found for.
         ResourceBundle resourceBundle = ResourceBundle.getBundle(name, locale, classLoader);
         fillPropertiesTable(resourceBundle);
         this.exists = true;
      }
      catch (MissingResourceException mrEx)
      {
         this.exists = false;
      }
   }

   public ClassLoader getUsedClassLoader()
   {
      return classLoader;
   }

   /**
    * Determines if a properties file exists.
    *
    * @return "true" if the properties could be found.
    */
   public boolean exists()
   {
      return exists;
   }

   /**
    * Reloads the current set of properties using the current settings.
    */
   public void reload()
   {
      reload(locale);
   }

   /**
    * Reloads the current set of properties using the given locale.
    *
    * @param locale the locale
    */
   public void reload(final Locale locale)
   {
      // Every entry is dropped, including those merged by addProperties or set in memory. The list
      // of added names is kept.
      clear();
      this.locale = locale;
      if (propertiesFile == null)
      {
         // ResourceBundle caches loaded bundles, so this may not see changes made to the resource
         // after the first load. It throws MissingResourceException when no bundle is found.
         if (name != null)
            fillPropertiesTable(ResourceBundle.getBundle(name, locale, classLoader));
      }
      else
      {
         loadPropertiesFromFile();
      }
   }

   /**
    * Returns the locale.
    *
    * @return the locale
    */
   public Locale getLocale()
   {
      return locale;
   }

   /**
    * Returns the name of the property. This name may also contain the
    * relative path.
    *
    * @return the name of the property.
    */
   public String getName()
   {
      return name;
   }

   /**
    * Adds properties to the current map. This allows adjusting maps for
    * localization. This is especially important from the view point of the
    * file system, when a programmer wants to read many properties files into
    * memory.
    *
    * @param properties add a map to this one.
    */
   public void addProperties(final Properties properties)
   {
      // The entries are copied, so later changes to the added instance are not seen here. Keys
      // already present are overwritten by the added values.
      this.addedProperties.add(properties.getName());
      putAll(properties);
   }

   /**
    * Tells if the given properties have been added to this one.
    *
    * @param name the name of the properties.
    * @return 'true', if this map contains the added properties.
    */
   public boolean containsProperties(final String name)
   {
      return addedProperties.contains(name);
   }

   /**
    * Returns an iterator over all properties that have been added to the
    * current one.
    *
    * @return an iterator over all properties that have been added to the
    *         current one.
    */
   public Iterator getAddedProperties()
   {
      return addedProperties.iterator();
   }

   /**
    * Sets the text to the given string.
    *
    * @param key   the key.
    * @param value the new value.
    * @return the previous set property.
    */
   @Override
   public Object setProperty(final String key, final String value)
   {
      return super.setProperty(key, value);
   }

   /**
    * Sets the set list of items that should be included by the drop-down list.
    *
    * @param key   the key.
    * @param value a string array containing a set of list values for the content of
    *              the combobox.
    * @return the previous set property.
    */
   public Object setProperty(final String key, final String[] value)
   {
      // The array is stored as one string, so store() can write it and getStringArray can read it
      // back.
      return put(key, StringTools.createArrayString(value));
   }

   /**
    * Sets the string form of the given value.
    *
    * @param key   the key.
    * @param value the value whose string form is stored.
    */
   public void setProperty(final String key, final Object value)
   {
      // The value must not be null.
      put(key, value.toString());
   }

   /**
    * Sets the current color.
    *
    * @param key   the key.
    * @param value the current color
    */
   public void setProperty(final String key, final Color value)
   {
      put(key, StringTools.createColorString(value));
   }

   /**
    * Sets the current number into the properties. This method is a convenience
    * method that converts the number to a string and stores it in the
    * properties.
    *
    * @param key   the key.
    * @param value the value to be inserted into the properties file.
    */
   public void setProperty(final String key, final long value)
   {
      put(key, String.valueOf(value));
   }

   /**
    * Sets the current number into the properties. This method is a convenience
    * method that converts the number to a string and stores it in the
    * properties.
    *
    * @param key   the key.
    * @param value the value to be inserted into the properties file.
    */
   public void setProperty(final String key, final double value)
   {
      put(key, String.valueOf(value));
   }

   /**
    * Sets the given boolean value into the properties.
    *
    * @param key   the key.
    * @param value the value to be inserted into the properties file.
    */
   public void setProperty(final String key, final boolean value)
   {
      put(key, String.valueOf(value));
   }

   /**
    * Sets the current file into the properties.
    *
    * @param key   the key.
    * @param value the value to be inserted into the properties file.
    */
   public void setProperty(final String key, final File value)
   {
      // The absolute path is stored, so the value stays valid when the working directory changes.
      put(key, value.getAbsolutePath());
   }

   /**
    * Delete the given key with its property value from the map.
    *
    * @param key the key.
    */
   public void removeProperty(final String key)
   {
      remove(key);
   }

   /**
    * Returns the current text from the properties.
    *
    * @param key the key.
    * @return the current text from the properties.
    * @throws MissingResourceException if there is no resource with the given key
    */
   public String getString(final String key)
       throws MissingResourceException
   {
      // Values may be String[] when copied from a bundle holding arrays. Such values are rendered
      // with braces and commas: {"a","b"} gives "{a,b}", and an empty array gives "{}".
      Object value = get(key);
      if (value == null)
      {
         throw new MissingResourceException("resource not found", name, key);
      }
      String result;
      if (value instanceof String[])
      {
         StringBuffer arrayString = new StringBuffer("{");
         String[] array = (String[]) value;
         for (int i = 0; i < array.length; i++)
         {
            arrayString.append(array[i]);
            if (i < (array.length - 1))
            {
               arrayString.append(',');
            }
         }
         arrayString.append("}");
         result = arrayString.toString();
      }
      else
      {
         result = value.toString();
      }

      return result;
   }

   /**
    * Returns the current text from the properties.
    *
    * @param key          the key.
    * @param defaultValue this value will be used if no value could be found.
    * @return the current text from the properties, if there is no value, the
    *         default value will be returned.
    */
   public String getString(final String key, final String defaultValue)
   {
      String result;
      try
      {
         result = getString(key);
      }
      catch (MissingResourceException mrEx)
      {
         // The default is stored so that a later write() persists it. A null default is returned
         // but not stored, since the table rejects null values.
         if (defaultValue != null)
         {
            put(key, defaultValue);
         }
         result = defaultValue;
      }
      return result;
   }

   /**
    * Returns a set of items that should be included by the drop-down list.
    *
    * @param key the key.
    * @return a string array containing a set of list values for the content of
    *         the combobox.
    * @throws MissingResourceException if there is no resource with the given key
    */
   public String[] getStringArray(final String key)
       throws MissingResourceException
   {
      // An unparsable string is reported the same way as a missing key.
      String[] result = null;
      Object value = get(key);
      if (value != null)
      {
         if (value instanceof String[])
         {
            result = (String[]) value;
         }
         else if (value instanceof String)
         {
            try
            {
               result = StringTools.createStringArray((String) value);
            }
            catch (Exception ignored)
            {
            }
         }
      }
      if (result == null)
      {
         throw new MissingResourceException("resource not found", name, key);
      }

      return result;
   }

   /**
    * Returns a set of items that should be included by the drop-down list.
    *
    * @param key          the key.
    * @param defaultValue this value will be used if no value could be found.
    * @return a string array containing a set of list values for the content of
    *         the combobox.
    */
   public String[] getStringArray(final String key, final String[] defaultValue)
   {
      String[] result = defaultValue;
      // Values are cast to String here and in the typed getters below, so these getters expect
      // entries stored as strings.
      String value = (String) get(key);
      if (value == null)
      {
         // For an absent key the default's string form is stored and the default returned. A value
         // that fails to parse returns the default and keeps the stored text.
         put(key, StringTools.createArrayString(defaultValue));
      }
      else
      {
         try
         {
            result = StringTools.createStringArray(value);
         }
         catch (Exception ignored)
         {
         }
      }
      return result;
   }

   /**
    * Returns the current value from the properties.
    *
    * @param key the key.
    * @return the current value from the properties.
    * @throws MissingResourceException if there is no parsable value with the given key
    */
   public long getInteger(final String key)
       throws MissingResourceException
   {
      // -1 is never returned. A value that does not parse as a long raises the same exception as a
      // missing key.
      long result = -1;
      String value = (String) get(key);
      if (value != null)
      {
         try
         {
            result = Long.parseLong(value);
         }
         catch (Exception ignored)
         {
            value = null;
         }
      }
      if (value == null)
      {
         throw new MissingResourceException("resource not found", name, key);
      }
      return result;
   }

   /**
    * Returns the current value from the properties.
    *
    * @param key          the key.
    * @param defaultValue this value will be used if no value could be found.
    * @return the current values from the properties, if there is no value, the
    *         default value will be returned.
    */
   public long getInteger(final String key, final long defaultValue)
   {
      long result = defaultValue;
      String value = (String) get(key);
      if (value == null)
      {
         // Only an absent key stores the default. An unparsable value returns the default and
         // keeps the stored text.
         put(key, String.valueOf(defaultValue));
      }
      else
      {
         try
         {
            result = Long.parseLong(value);
         }
         catch (NumberFormatException ignored)
         {
         }
      }
      return result;
   }

   /**
    * Returns the current boolean value from the properties.
    *
    * @param key the key.
    * @return the boolean value translated from the string contained in the properties.
    * @throws MissingResourceException if there is no parsable value with the given key
    */
   public boolean getBoolean(final String key)
       throws MissingResourceException
   {
      boolean result = false;
      String value = (String) get(key);
      if (value != null)
      {
         try
         {
            result = StringTools.createBoolean(value);
         }
         catch (Exception ignored)
         {
            value = null;
         }
      }
      if (value == null)
      {
         throw new MissingResourceException("resource not found", name, key);
      }
      return result;
   }

   /**
    * Returns the current boolean value from the properties.
    *
    * @param key          the key.
    * @param defaultValue this value will be used if no value could be found.
    * @return the boolean value translated from the string contained in the properties,
    *         or the default value if there is none.
    */
   public boolean getBoolean(final String key, final boolean defaultValue)
   {
      boolean result = defaultValue;
      String value = (String) get(key);
      if (value == null)
      {
         // An absent key stores "true" or "false".
         put(key, String.valueOf(defaultValue));
      }
      else
      {
         result = StringTools.createBoolean(value);
      }
      return result;
   }

   /**
    * Returns the current number from the properties. Means, this method translates the
    * string contained in the properties into a numeric type.
    *
    * @param key the key.
    * @return the current number from the properties.
    * @throws MissingResourceException if there is no parsable value with the given key
    */
   public double getDouble(final String key)
       throws MissingResourceException
   {
      // -1 is never returned. Unparsable values raise the same exception as missing ones.
      double result = -1;
      String value = (String) get(key);
      if (value != null)
      {
         try
         {
            result = Double.parseDouble(value);
         }
         catch (Exception ignored)
         {
            value = null;
         }
      }
      if (value == null)
      {
         throw new MissingResourceException("resource not found", name, key);
      }
      return result;
   }

   /**
    * Returns the current number from the properties. Means, this method translates the
    * string contained in the properties into a numeric type.
    *
    * @param key          the key.
    * @param defaultValue this value will be used if no value could be found.
    * @return the current number from the properties, or the default value if there is none.
    */
   public double getDouble(final String key, final double defaultValue)
   {
      double result = defaultValue;
      String value = (String) get(key);
      if (value == null)
      {
         put(key, String.valueOf(defaultValue));
      }
      else
      {
         try
         {
            result = Double.parseDouble(value);
         }
         catch (NumberFormatException ignored)
         {
         }
      }
      return result;
   }

   /**
    * Returns the current color from the properties. Means, this method translates the
    * hexadecimal string contained in the properties into a color.
    *
    * @param key the key.
    * @return the current color from the properties.
    * @throws MissingResourceException if there is no parsable value with the given key
    */
   public Color getColor(final String key)
       throws MissingResourceException
   {
      Color result = null;
      String value = (String) get(key);
      if (value != null)
      {
         try
         {
            // The first character, such as '#', is skipped and the rest is read as hexadecimal
            // RGB. "#FF8000" gives red 255, green 128, blue 0, fully opaque. A value above
            // 7FFFFFFF overflows int and counts as unparsable.
            result = new Color(Integer.parseInt(value.substring(1), 16));
         }
         catch (Exception ignored)
         {
            value = null;
         }
      }
      if (value == null)
      {
         throw new MissingResourceException("resource not found", name, key);
      }
      return result;
   }

   /**
    * Returns the current color from the properties. Means, this method translates the
    * hexadecimal string contained in the properties into a color.
    *
    * @param key          the key.
    * @param defaultValue this value will be used if no value could be found.
    * @return the current color from the properties, or the default value if there is none.
    */
   public Color getColor(final String key, final Color defaultValue)
   {
      Color result = defaultValue;
      String value = (String) get(key);
      if (value == null)
      {
         // An absent key stores the default's string form. A value that fails to parse returns the
         // default.
         put(key, StringTools.createColorString(defaultValue));
      }
      else
      {
         try
         {
            result = new Color(Integer.parseInt(value.substring(1), 16));
         }
         catch (Exception ignored)
         {
         }
      }
      return result;
   }

   /**
    * Returns the current file from the properties. Means, this method translates the
    * string contained in the properties into a file type.
    *
    * @param key the key.
    * @return the current file from the properties.
    * @throws MissingResourceException if there is no resource with the given key
    */
   public File getFile(final String key)
       throws MissingResourceException
   {
      String value = (String) get(key);
      if (value == null)
      {
         // Unlike the other getters, this exception names this class rather than the bundle.
         throw new MissingResourceException("No file for key " + key + "found.", getClass().getName(), key);
      }
      return new File(value);
   }

   /**
    * Returns the current file from the properties. Means, this method translates the
    * string contained in the properties into a file type.
    *
    * @param key          the key.
    * @param defaultValue this value will be used if no value could be found.
    * @return the current file from the properties, or the default value if there is none.
    * @throws MissingResourceException if there is no resource with the given key
    */
   public File getFile(final String key, final File defaultValue)
       throws MissingResourceException
   {
      File result = defaultValue;
      String value = (String) get(key);
      if (value == null)
      {
         // defaultValue must not be null when the key is absent.
         put(key, defaultValue.getAbsolutePath());
      }
      else
      {
         result = new File(value);
      }
      return result;
   }

   /**
    * Increases the value of a specified key. The initial value will be 0 and
    * the first incremented value will then be 1.
    *
    * @param key              the key.
    * @param increaseFraction if set, the fraction part of the value will be increased,
    *                         if false, the integer part.
    */
   public void increase(final String key, final boolean increaseFraction)
   {
      // An absent key is stored as "0" first. The fraction is counted as a whole number. With
      // increaseFraction, "1.9" becomes "1.10" and "5" becomes "5.1". Without it, "1.9" becomes
      // "2.9". An unparsable integer part counts as 0.
      String value = getString(key, "0");
      boolean intValue = true;
      int i = 0;
      int integers = 0;
      try
      {
         i = value.indexOf('.');
         intValue = (i == -1);
         // Without a dot the whole value is the integer part, and i points past its end.
         i = intValue ? value.length() : i;
         integers = Integer.parseInt(value.substring(0, i));
      }
      catch (Exception ignored)
      {
      }
      if (increaseFraction)
      {
         int fractions = 0;
         try
         {
            // For an integer value, i + 1 lies past the end, so substring throws and the fraction
            // starts from 0. Leading zeros are lost: "3.09" becomes "3.10".
            fractions = Integer.parseInt(value.substring(i + 1));
         }
         catch (Exception ignored)
         {
         }
         fractions++;
         put(key, String.valueOf(integers) + '.' + String.valueOf(fractions));
      }
      else
      {
         integers++;
         if (intValue)
         {
            put(key, String.valueOf(integers));
         }
         else
         {
            // The original fraction text is kept, dot included.
            put(key, String.valueOf(integers) + value.substring(i));
         }
      }
   }

   /**
    * Updates a date so that it gets the current system date.
    *
    * @param key        the key.
    * @param dateFormat the format of the date.
    */
   public void updateDate(final String key, final String dateFormat)
   {
      // Formats in the default locale. An invalid pattern throws IllegalArgumentException.
      SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
      put(key, formatter.format(new Date()));
   }

   /**
    * Sets the file that is used for storing the properties into.
    *
    * @param propertiesFile the file into which the properties should be stored.
    */
   public void setPropertiesFile(final File propertiesFile)
   {
      // Only sets the target. Nothing is read, and name and extension are kept.
      this.propertiesFile = propertiesFile;
   }

   /**
    * Sets the file that is used for reading and storing the properties into
    * it. This method is especially useful when copied properties have to be
    * stored into another file.
    *
    * @param propertiesFile the file that contains the properties.
    * @param load           if set, the properties will be loaded into the memory.
    */
   public void setPropertiesFile(final File propertiesFile, final boolean load)
   {
      this.propertiesFile = propertiesFile;
      String filename = propertiesFile.getName();
      // The last dot splits off the extension: "app.de.properties" gives name "app.de" and
      // extension ".properties". Without a dot the extension is empty.
      int i = filename.lastIndexOf('.');
      if (i == -1)
      {
         this.name = filename;
         this.extension = "";
      }
      else
      {
         this.name = filename.substring(0, i);
         this.extension = filename.substring(i);
      }
      if (load)
      {
         // Entries are added to those already present; reload clears the table before calling
         // this.
         loadPropertiesFromFile();
      }
   }

   /**
    * Loads the contents of the properties from a file and stores them into the
    * memory.
    */
   private void loadPropertiesFromFile()
   {
      FileInputStream in = null;
      try
      {
         in = new FileInputStream(propertiesFile);
         loadProperties(in);
      }
      catch (IOException ioEx)
      {
         // A file that cannot be opened only marks the properties as absent.
         this.exists = false;
      }
      finally
      {
         if (in != null)
         {
            try
            {
               in.close();
            }
            catch (Exception ignored)
            {
            }
         }
      }
   }

   /**
    * Loads the properties from the given input stream.
    *
    * @param in the input stream,
    */
   private void loadProperties(final InputStream in)
   {
      try
      {
         // Any failure, including malformed input, only sets exists() to false. The stream is
         // closed in every case, so callers must not use it afterwards.
         fillPropertiesTable(new PropertyResourceBundle(in));
         exists = true;
      }
      catch (Exception ex)
      {
         this.exists = false;
      }
      finally
      {
         if (in != null)
         {
            try
            {
               in.close();
            }
            catch (Exception ignored)
            {
            }
         }
      }
   }

   /**
    * Puts all entries of the given resource bundle into this map.
    *
    * @param properties the resource bundle whose entries are copied.
    */
   private void fillPropertiesTable(final ResourceBundle properties)
   {
      Enumeration keys = properties.getKeys();
      while (keys.hasMoreElements())
      {
         String key = (String) keys.nextElement();
         // getObject keeps non-string values such as String[], which getString and getStringArray
         // accept.
         put(key, properties.getObject(key));
      }
   }

   public File getPropertiesFile()
   {
      return propertiesFile;
   }

   /**
    * Writes these properties into the file where these properties came from (either when using
    * the properties methods for operating on locale depended properties, or by setting the file
    * via <code>setPropertiesFile()</code>. If the properties were not set from a file this method
    * will store the properties relative to the current directory.
    *
    * @throws IOException if the map could not be written.
    */
   public void write()
       throws IOException
   {
      if (propertiesFile == null)
      {
         // Without a target file, the locale is appended to the generated name.
         write(new File("").getAbsoluteFile(), true);
      }
      else
      {
         write(true);
      }
   }

   public void write(final boolean appendLocaleSettings)
       throws IOException
   {
      if (propertiesFile == null)
      {
         write(new File("").getAbsoluteFile(), appendLocaleSettings);
      }
      else
      {
         // With a target file, the directory and flag are passed on but not used. write(File,
         // boolean) only builds a name when no file is set.
         write(propertiesFile.getParentFile(), appendLocaleSettings);
      }
   }

   /**
    * Writes these properties into a file in a given directory.
    *
    * @param pathToSave the directory which has to contain the properties files.
    * @throws IOException if the map could not be written.
    */
   public void write(final File pathToSave)
       throws IOException
   {
      write(pathToSave, true);
   }

   /**
    * Writes these properties into a file in a given directory.
    *
    * @param pathToSave            the directory which has to contain the properties files.
    * @param appendLocaleSettings  has to be true, if the locale name should be appended to the file name
    * @throws IOException if the map could not be written.
    */
   public void write(final File pathToSave, final boolean appendLocaleSettings)
       throws IOException
   {
      if (propertiesFile == null)
      {
         StringBuffer filename = new StringBuffer(256);
         // Dots in the name become directories. Name "a.b" with Locale.ENGLISH appended gives
         // "a/b_en.properties". The name must not be null.
         filename.append(name.replace('.', '/'));
         if (appendLocaleSettings)
         {
            filename.append('_' + locale.toString());
         }
         filename.append(extension);
         // The file is kept, so every later write goes to it.
         propertiesFile = new File(pathToSave, filename.toString());
      }
      save();
   }

   /**
    * Returns the last modification date of the properties file.
    *
    * @return the last modification date of the properties file.
    */
   public long getLastModified()
   {
      // -1 means no target file. File.lastModified itself returns 0 for a file that does not
      // exist.
      return propertiesFile == null ? -1 : propertiesFile.lastModified();
   }

   /**
    * Sets the last modification date of the properties file.
    *
    * @param lastModified the last modification date of the properties file.
    */
   public void setLastModified(final long lastModified)
   {
      if (propertiesFile != null)
      {
         propertiesFile.setLastModified(lastModified);
      }
   }

   /**
    * Writes the current version of the properties into the defined properties file. If there
    * is an older version, this file will be deleted and a new version will be written.
    *
    * @throws IOException if the map could not be written.
    */
   private void save()
       throws IOException
   {
      // The old file is removed before writing, so a failed write leaves no file at all. Parent
      // directories are created only when the file did not exist.
      if (propertiesFile.exists())
      {
         propertiesFile.delete();
      }
      else if (propertiesFile.getParentFile() != null && !propertiesFile.getParentFile().exists())
      {
         propertiesFile.getParentFile().mkdirs();
      }

      FileOutputStream out = null;
      try
      {
         out = new FileOutputStream(propertiesFile);
         // store needs String keys and values, so a String[] copied from a bundle makes it throw
         // ClassCastException. store also writes a date comment line.
         store(out, null);
      }
      finally
      {
         if (out != null)
         {
            try
            {
               // Flush and close failures are ignored, so only errors from opening and from store
               // reach the caller.
               out.flush();
            }
            catch (Exception ignored)
            {
            }
            try
            {
               out.close();
            }
            catch (Exception ignored)
            {
            }
         }
      }
   }
}
