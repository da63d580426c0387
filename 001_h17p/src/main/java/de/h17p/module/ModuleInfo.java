package de.h17p.module;

import de.h17p.resource.ImageLoader;
import de.h17p.resource.Properties;

import java.util.MissingResourceException;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import javax.swing.Icon;

/** Aggregates various metadata defined as module attributes in the application jar file.
 */
public class ModuleInfo implements Info {
	/**
	 * Used only by getAttributes. It is null when the object was built from a name or no manifest
	 * was given.
	 */
	private Manifest manifest; // Manifest der Java-Anwendung
	
    private String title = ""; // Titel des Moduls
    private String shorttitle = ""; // Kurztitel des Moduls (um GUI-Platz zu sparen)
    private String name = ""; // Name des Moduls
    private String description = ""; // Beschreibung des Moduls
    private String version = ""; // Versionsnummer des Moduls
    /**
     * Null unless a manifest with a Module-Build attribute was read.
     */
    private String build; // Buildnummer des Moduls
    private String date = ""; // Versiondatum des Moduls
    private String vendor = ""; // Anbieter des Moduls
    private String copyright = ""; // Copyrighthinweis zum Modul
    private Icon icon = null; // Symbol für das Modul
    
    private Properties pluginInfo; // Informationen zum Plugin insgesamt
    
    /**
     * A module without a valid Module-Tab-Order keeps this large value, so it sorts behind modules
     * that set a small one.
     */
    private int tabOrder = 1000000; // Anzeigereihenfolge des Moduls
    
    /** Constructs an object from the Manifest object of a jar file.
     * @param manifest The Manifest from the jar file which contains this module.
     */
    public ModuleInfo(Manifest manifest) {
    	this.manifest = manifest;
		// Title and shorttitle stay empty strings here, because fillDefaults does not touch them.
		if (manifest == null) { // Kein Manifest vorhanden, Standardwerte setzen
			fillDefaults("No manifest found");
		} else { // Manifest gefunden, Informationen eintragen
			// getValue returns null for absent attributes. Name, version, date and vendor keep
			// that null, because they have no fallback below.
			Attributes attributes = manifest.getMainAttributes();
			// Namen übernehmen
			name = attributes.getValue("Module-Name");
			// Titel übernehmen, falls vorhanden, sonst Namen als Titel verwenden
			title = attributes.getValue("Module-Title");
			// Only a missing attribute falls back to the name. An empty Module-Title stays empty.
			if (title == null) {
				title = name;
			}
			// Kurztitel übernehmen, falls vorhanden, sonst gleich Titel
			shorttitle = attributes.getValue("Module-Shorttitle");
			if (shorttitle == null) {
				shorttitle = title;
			}
			// Beschreibung übernehmen, falls vorhanden, sonst Name verwenden
			description = attributes.getValue("Module-Info");
			// Unlike title and shorttitle, an empty description also falls back to the name.
			if (description == null || description.length() == 0) {
				description = name;
			}
			// Version übernehmen
			version = attributes.getValue("Module-Version");
			build = attributes.getValue("Module-Build");
			// The build is appended after a dot, e.g. version 2.3 and build 41 give 2.3.41.
			if (build != null && version != null) { // Build zur Version anhängen
				version += "." + build;
			}
			// Date übernehmen
			date = attributes.getValue("Module-Date");
			// Anbieter übernehmen
			vendor = attributes.getValue("Vendor");
			// Copyright übernehmen
			try {
				copyright = new String(attributes.getValue("Copyright").getBytes("UTF-8"), "UTF-8");
			} catch (Exception e) {
				copyright = (attributes.getValue("Copyright") == null) ? "" : attributes.getValue("Copyright");
			}
			// Strips every char with code 194 from the notice.
			if (copyright.indexOf((char)194) != -1) {
				copyright = copyright.replace(String.valueOf((char)194),"");	
			}
			// Icon übernehmen
			String iconStr = attributes.getValue("Module-Icon");
			if (iconStr != null) {
				// The icon is resolved through this class's class loader. Without Module-Icon it
				// stays null.
				icon = ImageLoader.loadIcon(iconStr, false, getClass().getClassLoader());
			}			
			// Anzeigereihenfolge übernehmen
			try {
				// Integer.valueOf throws for a missing or non-numeric value. The catch then keeps
				// the default order.
				setTabOrder(Integer.valueOf(attributes.getValue("Module-Tab-Order")));
			} catch(Exception ex) {
				// Dann eben nicht, Defaultwert behalten
			}
		}
    }
    
    /** Sets the name of this module and fills all other information with empty strings.
     * @param name The name for this module
     */
    public ModuleInfo(String name) {
    	fillDefaults(name);
    }
    
    /**
     * Resets only the text fields. Title, shorttitle, build, icon and tab order keep whatever
     * values they already hold.
     */
    private void fillDefaults(String name) {
    	this.name = name;
    	description = "";
		version = "";
		date = "";
		vendor = "";
		copyright = "";
    }
    
    /** Returns the attributes of the given section in the manifest of this application module. 
     * @param name The name of the manifest section where the attributes are located.
     * @return Attributes of the given section.
     */
    public Attributes getAttributes(String name) {
    	// Requires the constructor that was given a non-null manifest.
    	return manifest.getAttributes(name);
    }

    /** Returns the title of this module.
     * @return the title of this module.
     */
    public String getTitle() {
        return title;
    }

    /** Sets the title of this module.
     * @param title the title of this module.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /** Returns the shorttitle of this module.
     * @return the shorttitle of this module (used for GUI elements needing only little
     * room).
     */
    public String getShorttitle() {
        return shorttitle;
    }

    /** Sets the shorttitle of this module.
     * @param shorttitle the shorttitle of this module.
     */
    public void setShorttitle(String shorttitle) {
        this.shorttitle = shorttitle;
    }

    /** Returns the name of this module.
     * @return the name of this module.
     */
    public String getName() {
        return name;
    }

    /** Returns the description of this module.
     * @return the description of this module.
     */
    public String getDescription() {
        return description;
    }

    /** Returns the version of this module.
     * @return the version of this module.
     */
    public String getVersion() {
        return version;
    }

    /** Sets the version of this module.
     * @param version the version of this module.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /** Returns the buildnumber of this module.
     * @return the build of this module.
     */
    public String getBuild() {
        return build;
    }

    /** Returns the version date of this module.
     * @return the date of this module.
     */
    public String getDate() {
        return date;
    }

    /** Sets the version date of this module.
     * @param date the date of this module.
     */
    public void setDate(String date) {
        this.date = date;
    }

    /** Returns the vendor of this module.
     * @return the vendor of this module.
     */
    public String getVendor() {
        return vendor;
    }

    /** Returns the copyright notice on this module.
     * @return the copyright notice on this module.
     */
    public String getCopyright() {
        // Guarantees callers a string even if the field is null.
        return (copyright == null) ? "" : copyright;
    }

    /** Returns the icon for this module.
     * @return the icon for this module.
     */
    public Icon getIcon() {
        return icon;
    }

    /** Sets the icon for this module.
     * @param name the name of the icon resource for this module.
     */
    public void setIcon(String name) {
        this.icon = ImageLoader.loadIcon(name, false, getClass().getClassLoader());
    }

    /** Returns the title of this plugin. If no plugin information is present,
     * nothing is returned.
     * @return the title of the plugin.
     */
    public String getPluginTitle() {
    	// Every plugin getter returns null while no plugin info is set. Once it is set, they
    	// return a fallback text instead.
    	String title = null;
    	if (pluginInfo != null) {
			// Without a Title entry the module name is used.
			title = pluginInfo.getString("Title", this.getName());
    	}
		return title;
    }
    
    /** Returns the name of this plugin. If no plugin information is present,
     * nothing is returned.
     * @return the name of the plugin.
     */
    public String getPluginName() {
    	String name = null;
    	if (pluginInfo != null) {
    		name = pluginInfo.getString("Name", "No name specified.");
    	}
		return name;
    }
    
    /** Returns the description of this plugin. If no plugin information is present,
     * nothing is returned.
     * @return the description of the plugin.
     */
    public String getPluginDescription() {
    	String description = null;
    	if (pluginInfo != null) {
    		try {
    			// If the lookup throws MissingResourceException, the plugin name is used instead.
    			description = pluginInfo.getString("Info", this.getName());
    		} catch (MissingResourceException mr) {
    			description = this.getPluginName();
    		}
    	}
		return description;
    }

    /** Returns the version of this plugin. If no plugin information is present,
     * nothing is returned.
     * @return the version of the plugin.
     */
    public String getPluginVersion() {
    	String version = null;
    	if (pluginInfo != null) {
    		version = pluginInfo.getString("Version", "No version information found.");
    		// An empty build leaves the version unchanged. Version 1.4 with Build 7 gives 1.4.7.
    		String build = pluginInfo.getString("Build", "");
    		if (build.length() > 0) {
    			version += "." + build;
    		}
    	}
		return version;
    }

    /** Returns the date of this plugin. If no plugin information is present,
     * nothing is returned.
     * @return the date of the plugin.
     */
    public String getPluginDate() {
    	String date = null;
    	if (pluginInfo != null) {
    		date = pluginInfo.getString("Date", "No date information found.");	
    	}
		return date;
    }

    /** Returns the vendor of this plugin. If no plugin information is present,
     * nothing is returned.
     * @return the vendor of the plugin.
     */
    public String getPluginVendor() {
    	String vendor = null;
    	if (pluginInfo != null) {
    		vendor = pluginInfo.getString("Vendor", "No vendor information found.");	
    	}
		return vendor;
    }

    /** Returns the copyright notice on this plugin. If no plugin information is present,
     * nothing is returned.
     * @return the copyright notice on this plugin.
     */
    public String getPluginCopyright() {
    	String copyright = null;
    	if (pluginInfo != null) {
    		copyright = pluginInfo.getString("Copyright", "");	
    	}
		return copyright;
    }

    /** Returns the icon for this plugin. If no plugin information is present,
     * nothing is returned.
     * @return the icon for this plugin.
     */
    public Icon getPluginIcon() {
    	Icon icon = null;
    	if (pluginInfo != null) {
    		// getProperty is used here with no fallback, so a missing Icon entry yields a null
    		// icon.
    		String iconStr = pluginInfo.getProperty("Icon");
    		if (iconStr != null) {
    			icon = ImageLoader.loadIcon(iconStr, false, getClass().getClassLoader());
    		}
    	}
		return icon;
    }

    /** Adds information about the plugin existing in this module.
     * @param pluginInfo the properties holding the plugin information.
     */
    public void addPluginInfo(Properties pluginInfo) {
        // Replaces earlier plugin info. Passing null makes the plugin getters return null again.
        this.pluginInfo = pluginInfo;
    }
    
    /** Returns, whether this module contains a plugin information.
     * @return whether this module contains a plugin information.
     */
    public boolean containsPluginInfo() {
    	return this.pluginInfo != null;
    }

    /** Returns the order in which this module should appear in a tabbed interface.
     * @return the order in which this module should be shown with regard to other tabs.
     */
	public int getTabOrder() {
		return tabOrder;
	}

	/** Sets the order in which this module should appear in a tabbed interface.
	 * @param tabOrder 0 is the first tab, 1 the second one etc.
	 */
	public void setTabOrder(int tabOrder) {
		this.tabOrder = tabOrder;
	}
	
	@Override
	public String toString() {
		// Plugin lines are appended only when plugin info exists, so the plugin getters never add
		// null here.
		String result = title + '\n' + version + '\n' + date;
		if (pluginInfo != null) {
			result += '\n' + getPluginTitle() + '\n' + getPluginVersion() + '\n' + getPluginDate();
		}
		return result;
	}
}
