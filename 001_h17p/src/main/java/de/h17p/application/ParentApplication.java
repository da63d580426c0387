/*
 * Lists what the program can ask of the running application: identity strings and the main frame,
 * module, test and manifest sources, library and package settings, the menu, status and
 * transaction handlers, module info and factory, and the base and name used for properties.
 */
package de.h17p.application;

import de.h17p.module.ModuleFactory;
import de.h17p.module.ModuleInfo;

import java.io.File;
import java.util.List;
import java.util.jar.Manifest;

import javax.swing.JFrame;

public interface ParentApplication {

  String getPrefix( );

  String getDisplayName( );

  String getBuildDate( );

  String getName( );

  String getVersion( );

  JFrame getApplicationFrame( );

  /**
   * @return a File Array for all jar files
   */
  public File[] getModuleJarfiles( );

  /**
   * @return a File Array for all jar files
   */
  public File[] getTestJarfiles( );

  public List<Manifest> getManifestFiles( );

  String getSystemLibraryPath( );

  String getPackage( );

  String getModulePackagePrefix( );

  AbstractMenuObserver getMenuObserver( );

  AbstractStatusHandler getStatusHandler( );

  AbstractTransactionHandler getTransactionHandler( );

  ModuleInfo getApplicationInfo( );

  ModuleFactory getModuleFactory( );

  void setModuleFactory( ModuleFactory moduleFactory );

  String getPropertiesBase( );

  String getPropertiesName( );

}
