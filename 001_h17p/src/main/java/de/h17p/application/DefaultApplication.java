/*
 * Fills the configuration hooks of Application with fixed values: a plain menu bar, a frame built
 * from that bar and the application info, the bundled manifest path, and properties base "h17p"
 * with name "application". Package and module package prefix are null.
 */
package de.h17p.application;

import de.h17p.application.menu.ApplicationMenuBar;
import de.h17p.util.ArgumentParser;

public class DefaultApplication extends Application {


  public DefaultApplication( ArgumentParser args ) {
    super( args );
  }

  @Override
  public ApplicationMenuBar getApplicationMenuBar() {
    return new ApplicationMenuBar();
  }

  @Override
  public String getManifestConfiguration() {
    return "de/h17p/Application.xml";
  }

  @Override
  public ApplicationFrame getApplicationFrame( ApplicationMenuBar bar ) {
    return new ApplicationFrame( bar, getApplicationInfo() );
  }

  @Override
  public String getPackage() {
    return null;
  }

  @Override
  public String getModulePackagePrefix() {
    return null;
  }

  @Override
  public String getPropertiesBase() {
    return "h17p";
  }

  @Override
  public String getPropertiesName() {
    return "application";
  }

}
