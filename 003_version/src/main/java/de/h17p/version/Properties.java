package de.h17p.version;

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

public class Properties extends java.util.Properties
{
	private boolean exists = false;
	private String name;
	private String extension = ".properties";
	private File propertiesFile;
	private Locale locale = Locale.getDefault();
	private ArrayList addedProperties = new ArrayList();
	private ClassLoader classLoader;


	public Properties()
	{
	}


	public Properties(Locale locale)
	{
		this(locale, Properties.class.getClassLoader());
	}


	public Properties(Locale locale, ClassLoader classLoader)
	{
		this.locale = locale;
		this.classLoader = classLoader;
	}


	public Properties(File propertiesFile)
	{
		setPropertiesFile(propertiesFile, true);
	}


	public Properties(InputStream in)
	{
		loadProperties(in);
	}


	public Properties(String name)
	{
		this(name, Locale.getDefault(), Properties.class.getClassLoader());
	}


	public Properties(String name, ClassLoader classLoader)
	{
		this(name, Locale.getDefault(), classLoader);
	}


	public Properties(String name, Locale locale)
	{
		this(name, locale, Properties.class.getClassLoader());
	}


	public Properties(String name, Locale locale, ClassLoader classLoader)
	{
		this.name = name;
		this.locale = locale;
		this.classLoader = classLoader;

		try {
			fillPropertiesTable(ResourceBundle.getBundle(name, locale, classLoader));

			exists = true;
		}
		catch (MissingResourceException mrEx) {
			exists = false;
		}
	}


	public ClassLoader getUsedClassLoader()
	{
		return classLoader;
	}


	/**
	 * Returns true if the properties exists.
	 *
	 * @return Returns true if the properties exists.
	 */
	public boolean exists()
	{
		return exists;
	}


	/**
	 * Clears the property variables and reads the
	 * property with the last specified locale again.
	 */
	public void reload()
	{
		reload(locale);
	}


	/**
	 * Loads the property again.
	 *
	 * @param locale Sets the locale to load the property.
	 */
	public void reload(Locale locale)
	{
		clear();

		this.locale = locale;
		if (propertiesFile == null) {
			if (name != null)
				fillPropertiesTable(ResourceBundle.getBundle(name, locale, classLoader));
		}
		else {
			loadPropertiesFromFile();
		}
	}


	/**
	 * Returns the current locale. The default locale of the java virtual machine
	 * is initially the current one.
	 *
	 * @return Returns the current locale.
	 */
	public Locale getLocale()
	{
		return locale;
	}


	/**
	 * Returns the name of the property.
	 *
	 * @return Returns the name of the property.
	 */
	public String getName()
	{
		return name;
	}


	/**
	 * Adds all properties in the {@link de.h17p.version.Properties} to this properties. If the properties
	 * object to add is changed, the properties in this properties object won't be updated.
	 *
	 * @param properties The properties object to be added.
	 */
	public void addProperties(Properties properties)
	{
		addedProperties.add(properties.getName());

		putAll(properties);
	}


	/**
	 * Search for the properties with the name.
	 * Note: This property methode is not searching in a file system.
	 *
	 * @param name The name of the properties to search.
	 *
	 * @return Returns <Code>true</Code> if the properties with the
	 * specified name is already added to this properties object.
	 */
	public boolean containsProperties(String name)
	{
		return addedProperties.contains(name);
	}


	/**
	 * Returns all added properties to this properties object.
	 *
	 * @return Returns all added properties to this properties object.
	 */
	public Iterator getAddedProperties()
	{
		return addedProperties.iterator();
	}


	/**
	 * Sets the given property as key-value.
	 *
	 * @param key   The key of the property.
	 * @param value The value of the property.
	 *
	 * @return Returns the previous value if the property with the given
	 * key was already set. Otherwise it returns null.
	 */
	@Override
	public Object setProperty(String key, String value)
	{
		return super.setProperty(key, value);
	}


	/**
	 * Sets the given property as key-value.
	 *
	 * @param key   The key of the property.
	 * @param value The value of the property.
	 */
	public void setProperty(String key, Object value)
	{
		put(key, value.toString());
	}


	/**
	 * Sets the given property as key-value.
	 *
	 * @param key   The key of the property.
	 * @param value The value of the property.
	 */
	public void setProperty(String key, long value)
	{
		put(key, String.valueOf(value));
	}


	/**
	 * Sets the given property as key-value.
	 *
	 * @param key   The key of the property.
	 * @param value The value of the property.
	 */
	public void setProperty(String key, double value)
	{
		put(key, String.valueOf(value));
	}


	/**
	 * Sets the given property as key-value.
	 *
	 * @param key   The key of the property.
	 * @param value The value of the property.
	 */
	public void setProperty(String key, boolean value)
	{
		put(key, String.valueOf(value));
	}


	public void setProperty(String key, File file)
	{
		put(key, file.getAbsolutePath());
	}


	/**
	 * Removes the property with the given key.
	 *
	 * @param key The key of the property to remove.
	 */
	public void removeProperty(String key)
	{
		remove(key);
	}


	/**
	 * Returns the requested property as java.lang.String.
	 * Note: if the requested key corresponds to an property array the elements
	 * are returned comma separated in curly braces.
	 *
	 * @param key The key of the property.
	 * @return The requested property as java.lang.String.
	 * @throws MissingResourceException If there is no property with the given key.
	 */
	public String getString(String key)
			throws MissingResourceException
	{
		Object value = super.get(key);
		if (value == null)
			throw new MissingResourceException("resource not found", name, key);
		else if (value instanceof String[]) {
			StringBuffer arrayString = new StringBuffer("{");
			String[] array = (String[]) value;

			for (int i = 0; i < array.length; i++) {
				arrayString.append(array[i]);

				if (i < array.length - 1)
					arrayString.append(',');
			}

			arrayString.append("}");

			return arrayString.toString();
		}
		else
			return value.toString();
	}


	/**
	 * Returns the requested property as java.lang.String. If there is no property
	 * for the given key then a property with the given key and default value will added.
	 *
	 * @param key          The key of the property.
	 * @param defaultValue The value of the property, if there is no property for the key.
	 * @return The requested property as java.lang.String. The value can be null.
	 */
	public String getString(String key,
	                        String defaultValue)
	{
		try {
			return getString(key);
		}
		catch (MissingResourceException mrEx) {
			if (defaultValue != null) {
				put(key, defaultValue);
			}

			return defaultValue;
		}
	}


	/**
	 * Returns the requested property as java.lang.Long.
	 *
	 * @param key The key of the property.
	 * @return The requested property as java.lang.Long.
	 * @throws MissingResourceException If there is no property with the given key.
	 */
	public long getInteger(String key)
			throws MissingResourceException
	{
		String value = (String) super.get(key);
		try {
			if (value != null)
				return Long.parseLong(value);
		}
		catch (Exception e) {
		}

		throw new MissingResourceException("resource not found", name, key);
	}


	/**
	 * Returns the requested property as java.lang.Long.
	 *
	 * @param key          The key of the property.
	 * @param defaultValue The value of the property, if there is no property for the key.
	 * @return The requested property as java.lang.Long.
	 */
	public long getInteger(String key,
	                       long defaultValue)
	{
		String value = (String) super.get(key);
		if (value == null)
			put(key, String.valueOf(defaultValue));
		else
			try {
				defaultValue = Long.parseLong(value);
			}
			catch (NumberFormatException e) {
			}

		return defaultValue;
	}


	/**
	 * Returns the requested property as java.lang.Double.
	 *
	 * @param key The key of the property.
	 * @return The requested property as java.lang.Double.
	 * @throws MissingResourceException If there is no property with the given key.
	 */
	public double getDouble(String key)
			throws MissingResourceException
	{
		String value = (String) super.get(key);
		try {
			if (value != null)
				return Double.parseDouble(value);
		}
		catch (Exception e) {
		}

		throw new MissingResourceException("resource not found", name, key);
	}


	/**
	 * Returns the requested property as java.lang.Double.
	 *
	 * @param key          The key of the property.
	 * @param defaultValue The value of the property, if there is no property for the key.
	 * @return The requested property as java.lang.Double.
	 */
	public double getDouble(String key,
	                        double defaultValue)
	{
		String value = (String) super.get(key);
		if (value == null)
			put(key, String.valueOf(defaultValue));
		else
			try {
				defaultValue = Double.parseDouble(value);
			}
			catch (NumberFormatException e) {
			}

		return defaultValue;
	}


	/**
	 * Returns the requested property as java.awt.Color. The property value must be in the format:#000000
	 *
	 * @param key The key of the property.
	 * @return The requested property as java.awt.Color.
	 * @throws MissingResourceException If there is no property with the given key.
	 */
	public Color getColor(String key)
			throws MissingResourceException
	{
		String value = (String) super.get(key);
		try {
			if (value != null)
				return new Color(Integer.parseInt(value.substring(1), 16));
		}
		catch (Exception e) {
		}

		throw new MissingResourceException("resource not found", name, key);
	}


	/**
	 * Returns the requested property as a File.
	 *
	 * @param key The key of the property.
	 *
	 * @return The requested property as a File.
	 *
	 * @throws MissingResourceException Thrown if value of the property is null.
	 */
	public File getFile(String key)
			throws MissingResourceException
	{
		String value = (String) super.get(key);

		if (value == null) {
			throw new MissingResourceException(
					"No file for key " + key + "found.",
					getClass().getName(),
					key
			);
		}

		return new File(value);
	}


	public File getFile(String key,
	                    File defaultValue)
			throws MissingResourceException
	{
		String value = (String) super.get(key);

		if (value == null)
			put(key, defaultValue.getAbsolutePath());
		else
			defaultValue = new File(value);

		return defaultValue;
	}


	/**
	 * Can be used to increase an integer value or a fraction value in the properties.
	 * If the property with the given key does not exist the property will added with the
	 * default value of "0". All values are separated with a dot.
	 *
	 * @param key              The key of the property which should be increased.
	 * @param increaseFraction Indicates that the fraction part of the value should be increased.
	 */
	public void increase(String key,
	                     boolean increaseFraction)
	{
		String value = getString(key, "0");
		int integers = 0;
		boolean intValue = true;
		int index = 0;

		try {
			index = value.indexOf('.');
			intValue = index == -1;
			index = intValue ? value.length() : index;
			integers = Integer.parseInt(value.substring(0, index));
		}
		catch (Exception e) {
		}

		if (increaseFraction) {
			int fractions = 0;

			try {
				fractions = Integer.parseInt(value.substring(index + 1));
			}
			catch (Exception e) {
			}

			fractions++;
			put(key, String.valueOf(integers) + '.' + String.valueOf(fractions));
		}
		else {
			integers++;
			if (intValue)
				put(key, String.valueOf(integers));
			else
				put(key, String.valueOf(integers) + value.substring(index));
		}
	}


	/**
	 * Can be used to set the date value for the given key in the properties.
	 *
	 * @param key        Specifies the key for the date.
	 * @param dateFormat Specifies the format of the entry.
	 *                   The syntax is like SimpleDateFormat.
	 *
	 * @see java.text.SimpleDateFormat
	 */
	public void updateDate(String key,
	                       String dateFormat)
	{
		SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);

		put(key, formatter.format(new Date()));
	}


	/**
	 * Defines the file with the properties.
	 * Only this file defined by <Code>setPropertieFile</Code> will be loaded
	 * when the methode <Code>reload()</Code> is called.
	 *
	 * @param propertiesFile The file with the properties.
	 *
	 * @see #reload()
	 */
	public void setPropertiesFile(File propertiesFile)
	{
		this.propertiesFile = propertiesFile;
	}


	/**
	 * Defines the file with the properties.
	 * Only this file defined by <Code>setPropertieFile</Code> will be loaded
	 * when the methode <Code>reload()</Code> is called.
	 *
	 * @param propertiesFile The file with the properties.
	 * @param load           Indicates whether the properties should be loaded from the file, or not.
	 *
	 * @see #reload()
	 */
	public void setPropertiesFile(File propertiesFile,
	                              boolean load)
	{
		this.propertiesFile = propertiesFile;
		String filename = propertiesFile.getName();
		int index = filename.lastIndexOf('.');

		if (index == -1) {
			name = filename;
			extension = "";
		}
		else {
			name = filename.substring(0, index);
			extension = filename.substring(index);
		}

		if (load)
			loadPropertiesFromFile();
	}


	/**
	 * Loads the properties from file.
	 */
	private void loadPropertiesFromFile()
	{
		FileInputStream in = null;

		try {
			in = new FileInputStream(propertiesFile);

			loadProperties(in);
		}
		catch (IOException e) {
			exists = false;
		}
		finally {
			if (in != null)
				try {
					in.close();
				}
				catch (Exception e) {
				}
		}
	}


	/**
	 * Loads the properties from input stream.
	 */
	private void loadProperties(InputStream in)
	{
		try {
			fillPropertiesTable(new PropertyResourceBundle(in));

			exists = true;
		}
		catch (Exception ex) {
			exists = false;
		}
		finally {
			if (in != null)
				try {
					in.close();
				}
				catch (Exception e) {
				}
		}
	}


	/**
	 * Returns the used properties file.
	 *
	 * @return Returns the used properties file.
	 */
	public File getPropertiesFile()
	{
		return propertiesFile;
	}


	/**
	 * Writes all properties to disk file. The locale settings
	 * will be appended to the properties file name.
	 *
	 * @throws IOException If an I/O error occurred while trying to create the properties file.
	 */
	public void write()
			throws IOException
	{
		if (propertiesFile == null) {
			write(new File("").getAbsoluteFile(), true);
		}
		else {
			write(true);
		}
	}


	/**
	 * Writes all properties to disk file. The properties file will be
	 * saved on the same path as the original properties file.
	 *
	 * @param appendLocaleSettings Indicates whether the locale settings
	 *                             should append to the properties filename.
	 *
	 * @throws IOException If an I/O error occurred while trying to create the properties file.
	 */
	public void write(boolean appendLocaleSettings)
			throws IOException
	{
		if (propertiesFile == null) {
			write(new File("").getAbsoluteFile(), appendLocaleSettings);
		}
		else {
			write(propertiesFile.getParentFile(), appendLocaleSettings);
		}
	}


	/**
	 * Writes all properties to disk file. The locale settings
	 * will be appended to the properties file name.
	 *
	 * @param pathToSave The directory in which the properties should be saved.
	 *
	 * @throws IOException If an I/O error occurred while trying to create the properties file.
	 */
	public void write(File pathToSave)
			throws IOException
	{
		write(pathToSave, true);
	}


	/**
	 * Writes all properties available in this properties table to disk.
	 * If no properties file is set yet, the file is created in the given
	 * directory from the properties name.
	 *
	 * @param pathToSave           The directory in which the properties should be saved.
	 * @param appendLocaleSettings Indicates whether the locale settings
	 *                             should append to the properties filename.
	 *
	 * @throws IOException If an I/O error occurred while trying to create the properties file.
	 */
	public void write(File pathToSave,
	                  boolean appendLocaleSettings)
			throws IOException
	{
		if (propertiesFile == null) {
			StringBuffer filename = new StringBuffer(256);
			filename.append(name.replace('.', '/'));

			if (appendLocaleSettings) {
				filename.append('_' + locale.toString());
			}

			filename.append(extension);

			propertiesFile = new File(pathToSave, filename.toString());
		}

		save();
	}


	/**
	 * Returns the file time. This is the output of
	 * {@link java.io.File#lastModified()}
	 *
	 * @return the file time or -1 if no file exists.
	 *
	 * @see java.io.File#lastModified()
	 */
	public long getLastModified()
	{
		long lastModified;

		if (propertiesFile == null) {
			lastModified = -1;
		}
		else {
			lastModified = propertiesFile.lastModified();
		}

		return lastModified;
	}


	/**
	 * Sets the last modified time on the properties file.
	 * Note: If this methode is called and no file is set
	 * to the properties this methode will do nothing.
	 *
	 * @param lastModified The last modified time in milliseconds
	 *                     since 1970/01/01.
	 */
	public void setLastModified(long lastModified)
	{
		if (propertiesFile != null) {
			propertiesFile.setLastModified(lastModified);
		}
	}


	/**
	 * Saves all properties to disk.
	 *
	 * @throws java.io.IOException If the properties file could not be written.
	 */
	private void save()
			throws IOException
	{
		if (propertiesFile.exists())
			propertiesFile.delete();
		else if (propertiesFile.getParentFile() != null && !propertiesFile.getParentFile().exists())
			propertiesFile.getParentFile().mkdirs();

		FileOutputStream out = null;
		try {
			out = new FileOutputStream(propertiesFile);

			store(out, null);
		}
		finally {
			if (out != null) {
				try {
					out.flush();
				}
				catch (Exception e) {
				}
				try {
					out.close();
				}
				catch (Exception e) {
				}
			}
		}
	}


	/**
	 * Inserts all property keys and values in the super properties table.
	 */
	private void fillPropertiesTable(ResourceBundle properties)
	{
		Enumeration keys = properties.getKeys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			put(key, properties.getObject(key));
		}
	}
}
