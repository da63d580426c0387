/*
 * Singleton holding the tree properties, loaded once at class initialization through this class's
 * class loader and the default locale.
 */
package de.h17p.module.resource;

import de.h17p.resource.Properties;

public class TreeProperties extends Properties
{
   private static TreeProperties ourInstance = new TreeProperties();

   public static TreeProperties getInstance()
   {
      return ourInstance;
   }

   private TreeProperties()
   {
      super("ch.h17p.module.properties.tree", TreeProperties.class.getClassLoader());
   }
}
