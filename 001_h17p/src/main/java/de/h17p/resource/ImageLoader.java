/*
 * Loads images and icons from class-loader resources and caches each created image under the name
 * it was requested by. An optional Properties map can turn a requested name into a resource path.
 * If the map is absent or has no such key, the name itself is used as the path. The static methods
 * all delegate to one shared instance that has no name map. getIcon wraps getImage, which checks
 * the cache and only calls createImage on a miss.
 */
package de.h17p.resource;

import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Hashtable;
import java.util.MissingResourceException;

import javax.swing.ImageIcon;

public class ImageLoader
{
   private static ImageLoader imageLoader = new ImageLoader();
   private Properties properties;
   private ClassLoader classLoader;
   /**
    * Keys are the requested names, not the mapped paths, so two names that map to the same file
    * are cached separately.
    */
   private Hashtable imageTable = new Hashtable();

   public ImageLoader(final String properties)
   {
      this(properties, ImageLoader.class.getClassLoader());
   }

   public ImageLoader(final String properties, final ClassLoader classLoader)
   {
      this.classLoader = classLoader;
      // If building the map throws MissingResourceException, properties stays null and every name
      // is used directly as a resource path.
      try
      {
         this.properties = new MultiMapProperties(properties, "image_maps", classLoader);
      }
      catch (MissingResourceException e)
      {
      }
   }

   public ImageLoader(final Properties properties)
   {
      this(properties, ImageLoader.class.getClassLoader());
   }

   public ImageLoader(final Properties properties, final ClassLoader classLoader)
   {
      this.properties = properties;
      this.classLoader = classLoader;
   }

   public ImageLoader()
   {
      this(ImageLoader.class.getClassLoader());
   }

   /**
    * No name map is set, so requested names must already be resource paths.
    */
   public ImageLoader(final ClassLoader classLoader)
   {
      this.classLoader = classLoader;
   }

   public static ImageIcon loadIcon(final String iconName, final boolean createEmptyImage)
   {
      return loadIcon(iconName, createEmptyImage, imageLoader.classLoader);
   }

   public static ImageIcon loadIcon(final String iconName, final boolean createEmptyImage, final ClassLoader classLoader)
   {
      return imageLoader.getIcon(iconName, createEmptyImage, classLoader);
   }

   public static Image loadImage(final String imageName, final boolean createEmptyImage)
   {
      return loadImage(imageName, createEmptyImage, imageLoader.classLoader);
   }

   public static Image loadImage(final String imageName, final boolean createEmptyImage, final ClassLoader classLoader)
   {
      return imageLoader.getImage(imageName, createEmptyImage, classLoader);
   }

   public ImageIcon getIcon(final String iconName, final boolean createEmptyImage)
   {
      return getIcon(iconName, createEmptyImage, this.classLoader);
   }

   public ImageIcon getIcon(final String iconName, final boolean createEmptyImage, final ClassLoader classLoader)
   {
      Image image = getImage(iconName, createEmptyImage, classLoader);
      if (image != null)
      {
         return new ImageIcon(image);
      }
      return null;
   }

   public Image getImage(final String imageName, final boolean createEmptyImage)
   {
      return getImage(imageName, createEmptyImage, this.classLoader);
   }

   public Image getImage(final String imageName, final boolean createEmptyImage, final ClassLoader classLoader)
   {
      // The lookup ignores the classLoader argument, so an image cached through one loader is
      // returned for every loader. Null results are never stored, so missing images are searched
      // again on each call.
      Image image = (Image) imageTable.get(imageName);
      if (image == null)
      {
         image = createImage(imageName, createEmptyImage, classLoader);
      }

      return image;
   }

   private Image createImage(final String imageName, final boolean createEmptyImage, final ClassLoader classLoader)
   {
      String realImageName = imageName;
      if (properties != null)
      {
         try
         {
            // For example, if "open" maps to "img/open.png", that path is loaded. A missing key
            // leaves realImageName as "open".
            realImageName = properties.getString(imageName);
         }
         catch (MissingResourceException e)
         {
         }
      }
      Image image = null;
      URL url = classLoader.getResource(realImageName);
      if (url != null)
      {
         image = Toolkit.getDefaultToolkit().createImage(url);
      }
      else
      {
         if (createEmptyImage)
         {
            // The placeholder is cached like a real image, so later calls for this name get it
            // even when createEmptyImage is false.
            image = Toolkit.getDefaultToolkit().createImage(new byte[] {0});
         }
      }

      if (image != null)
      {
         image.flush();
         imageTable.put(imageName, image);
      }
      return image;
   }
}
