/*
 * Keeps application settings in a properties file in a hidden folder under the user's home
 * directory. It creates the folder and an empty file when neither exists yet, and it logs save
 * failures instead of throwing them.
 */
package de.h17p.application.resource;

import de.h17p.resource.Properties;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

/**
 * This class encapsulates application properties stored in a file below the
 * user's home directory.
 *
 *
 */
public class ApplicationProperties extends Properties {

	private static final Logger LOG 
		= Logger.getLogger(ApplicationProperties.class.getName());
	
	public ApplicationProperties(String propertiesPrefix, String propertiesBase, String propertiesName) {
        // With prefix "ui", base "app" and name "settings" the file is
        // ~/.app/ui.settings.properties; a null or empty prefix drops the prefix and its dot,
        // giving ~/.app/settings.properties.
        super(new File(System.getProperty("user.home"),
            "."+propertiesBase+File.separator+
            ((propertiesPrefix != null && propertiesPrefix.length() != 0) ?
            		propertiesPrefix+"." : "")+ propertiesName +".properties"));
        if (!exists()) {
            try {
            	// The folder is created before the first write, so the new file has a directory to
            	// go in; an IOException here is swallowed, so construction still succeeds without
            	// a file.
            	File path = new File(System.getProperty("user.home"), "."+propertiesBase);
            	if (!path.exists()) {
            		path.mkdirs();
            	}
            	write(false);
            }
            catch (IOException ignoreEx) {}
        }		
	}


    /**
     * This method saves the application properties file.
     */
    public void saveProperties() {
        try {
            write(false);
        }
        catch (IOException ioEx) {
            String classname = getClass().getName();
            LOG.severe("Caught an "+ioEx.getClass().getName()+" in "
            		+classname+".saveProperties");
            // throwing records the exception at FINER level, so only the severe message appears
            // under default logging settings.
            LOG.throwing(getClass().getName(), "saveProperties", ioEx);
        }
    }
}
