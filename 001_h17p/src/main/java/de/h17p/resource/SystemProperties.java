package de.h17p.resource;

/**
 * Provides system properties that provide relative and absolute paths to
 * essential program folders.
 */
public interface SystemProperties
{
   /**
    * Property key names, not the folder paths themselves.
    */
   public static final String APPLICATION_HOME = "module.module.application.home";

   public static final String INSTALL_ROOT = "module.module.install.root";
}
