package de.h17p.application;

import de.h17p.resource.Properties;
import de.h17p.util.StringTools;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 *
 * Pool of the properties of the modules.
 *
 * All properties for a module and their superclasses should be retrieved,
 * but not all must be read at once.
 */
public class ModulePropertiesPool {

  private static final String PROPERTIES_EXTENSION = ".properties";
  private File propertiesHome;
  private HashMap<String, Properties> moduleProperties = new HashMap<>();
  private String propertiesPrefix;


  ModulePropertiesPool( String propertiesPrefix, String propertiesBase ) {
    // A base of "h17p" gives the directory <user.home>/.h17p.
    propertiesHome = new File( System.getProperty( "user.home" ) + File.separator + "." + propertiesBase );
    // A prefix of "app" becomes "app."; null or empty gives no prefix.
    this.propertiesPrefix = ( propertiesPrefix == null || propertiesPrefix.length() == 0 ? "" : propertiesPrefix + "." );
  }

  /**
   * @param moduleName  module name
   * @param aClass      class of the module
   * @return Properties  for the file which is named by the modulName
   */
  public Properties getProperties( String moduleName, Class aClass ) {
    // Cached per module name, so each file is loaded once. The superclass chain is still walked on
    // every call.
    Properties properties = moduleProperties.get( moduleName );
    if ( properties == null ) {
      properties = createProperties( moduleName, aClass );
      moduleProperties.put( moduleName, properties );
    }
    readSuperClassProperties( aClass.getSuperclass() );

    return properties;
  }

  void saveAllProperties( ) {
    for ( Properties properties : moduleProperties.values() ) {
      try {
        // Empty properties are never written.
        if ( !properties.isEmpty() ) {
          properties.write( false );
        }
      } catch ( IOException e ) {
        Logger.getLogger( ModulePropertiesPool.class.getName() ).log( Level.WARNING, "Module properties could not be written", e );
      }
    }
  }

  /**
   * All Properties are stored in the properties directory in the user's home -
   * with the concatenation of the moduleName and the .properties
   */
  private Properties createProperties( String moduleName, Class aClass ) {
    // Spaces are removed but case is kept: module "My Module" with prefix "app." gives
    // app.MyModule.properties.
    String filename = propertiesPrefix + StringTools.removeAllSpaces( moduleName );
    File propertiesFile = new File( propertiesHome, filename + PROPERTIES_EXTENSION );
    return storeSystemProperties( propertiesFile, aClass );
  }

  /**
   * Every property is also set as system property whose key begins with the
   * package name of the class.
   */
  private Properties storeSystemProperties( File propertiesFile, Class aClass ) {
    Properties properties = new Properties( propertiesFile );
    // Keys get the package of the class as prefix: "size" in package com.x becomes system property
    // com.x.size. A later load of the same key overwrites it.
    String keyPrefix = aClass.getPackage().getName() + '.';
    for ( Object o : properties.keySet() ) {
      String key = (String) o;
      System.setProperty( keyPrefix + key, properties.get( key ).toString() );
    }
    return properties;
  }

  /**
   * handles the super classes of a appmodule and read the properties for
   * all superclasses
   */
  private void readSuperClassProperties( Class aSuperclass ) {
    if ( aSuperclass == null )
      return;

    // Superclass entries are keyed by fully qualified class name, separate from module names.
    Properties properties = moduleProperties.get( aSuperclass.getName() );
    if ( properties == null ) {
      String packageName = aSuperclass.getPackage().getName();
      // Simple name in lower case: com.x.BaseModule gives basemodule, so the file is
      // app.basemodule.properties.
      String classname = aSuperclass.getName().substring( packageName.length() + 1 ).toLowerCase();

      String filename = propertiesPrefix + StringTools.removeAllSpaces( classname );
      File propertiesFile = new File( propertiesHome, filename + PROPERTIES_EXTENSION );
      // The walk stops at the first superclass that has no file or is already cached; ancestors
      // above it are not read.
      if ( propertiesFile.exists() ) {
        properties = storeSystemProperties( propertiesFile, aSuperclass );
        moduleProperties.put( aSuperclass.getName(), properties );
        aSuperclass = aSuperclass.getSuperclass();
        readSuperClassProperties( aSuperclass );
      }
    }
  }
}
