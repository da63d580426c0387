/*
 * Builds Swing menus, menu items, labels, check boxes, radio buttons, buttons and titled borders
 * whose text is a translation looked up by key, either application-wide or scoped to a module's
 * name. Each factory method resolves the module name, gets the text through getTranslation,
 * creates the component and files it in a static registry keyed by module name and then by key
 * before returning it. For the menu kinds the translation holds up to three semicolon-separated
 * parts: text, mnemonic and accelerator. A repeated key within one module replaces the earlier
 * registry entry.
 */
package de.h17p.gui;

import de.h17p.application.resource.ApplicationTranslator;
import de.h17p.module.ApplicationModule;
import de.h17p.swing.InputCheckBox;
import de.h17p.util.StringTools;

import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class ComponentFactory {

  
	/**
	 * The outer key is the module name, or the fixed fallback name when there is no module. The
	 * inner key is the translation key. getModuleComponents fills it lazily, and it is shared by
	 * every caller of the class.
	 */
	private static HashMap<String, HashMap<String, Object>> modules = new HashMap<String, HashMap<String,Object>>();	
	
	/**
	 * The translation is split on ';' into text and mnemonic. For example "File;F" gives the text
	 * File and the mnemonic F. Only the first character of the second part is used, and an empty
	 * second part sets no mnemonic.
	 */
	public static JMenu createMenu (String key,
                                  ApplicationModule module) {
	  String name = (module == null ? null : module.getModuleInfo().getName());
		String translation = getTranslation(key, name);
		String[] tokens = StringTools.split(translation, ";");
		JMenu item = new JMenu(tokens.length == 0 ? "" : tokens[0]);
		if (tokens.length > 1) {
			if (tokens[1].length() > 0) {
				item.setMnemonic(tokens[1].charAt(0));
			}
			if (tokens.length == 3 && tokens[2].length () > 0) {
				item.setAccelerator(KeyStroke.getKeyStroke(tokens[2]));
			}
		}
		// register component
		HashMap<String, Object> components = getModuleComponents (name);
		components.put(key, item);
		return item;
	}
	
	
	public static JMenuItem createMenuItem (String key,
                                          ApplicationModule module) {
	  return createMenuItem (key, null, module);
	}
	
	/**
	 * Same text and mnemonic parsing as createMenu. The icon goes straight to the JMenuItem
	 * constructor, and a null icon gives a text-only item.
	 */
	public static JMenuItem createMenuItem (String key,
                                          Icon icon,
                                          ApplicationModule module) {
	  String name = (module == null ? null : module.getModuleInfo().getName());
		String translation = getTranslation(key, name);
		String[] tokens = StringTools.split(translation, ";");
		JMenuItem item = new JMenuItem(tokens.length == 0 ? "" : tokens[0], icon);
		if (tokens.length > 1) {
			if (tokens[1].length() > 0) {
				item.setMnemonic(tokens[1].charAt(0));
			}
			// The accelerator is read only when there are exactly three parts, so a fourth part
			// drops it. KeyStroke.getKeyStroke parses it from its string form, such as "control
			// O".
			if (tokens.length == 3 && tokens[2].length () > 0) {
				item.setAccelerator(KeyStroke.getKeyStroke(tokens[2]));
			}
		}
		// register component
		HashMap<String, Object> components = getModuleComponents (name);
		components.put(key, item);
		return item;
	}
	

	/**
	 * Check-box form of createMenuItem. Only the text, mnemonic and accelerator come from the
	 * translation, and the item starts unselected.
	 */
	public static JCheckBoxMenuItem createCheckBoxMenuItem (String key,
                                          ApplicationModule module) {
	  String name = (module == null ? null : module.getModuleInfo().getName());
		String translation = getTranslation(key, name);
		String[] tokens = StringTools.split(translation, ";");
		JCheckBoxMenuItem item = new JCheckBoxMenuItem(tokens.length == 0 ? "" : tokens[0]);
		if (tokens.length > 1) {
			if (tokens[1].length() > 0) {
				item.setMnemonic(tokens[1].charAt(0));
			}
			if (tokens.length == 3 && tokens[2].length () > 0) {
				item.setAccelerator(KeyStroke.getKeyStroke(tokens[2]));
			}
		}
		// register component
		HashMap<String, Object> components = getModuleComponents (name);
		components.put(key, item);
		return item;
	}	
	
	
	public static JLabel createLabel (String key) {
    // The cast to String selects the module-name overload, because a bare null would be ambiguous
    // against the ApplicationModule overload. A null name means the application-wide translation
    // and the fallback registry bucket.
    return createLabel (key, (String)null);
	}

	public static JLabel createLabel (String key,
                                    ApplicationModule module) {
	  String name = (module == null ? null : module.getModuleInfo().getName());
	  return createLabel (key, name);
	}
	
	public static JLabel createLabel (String key,
                                    String module) {
	  String translation = getTranslation(key, module);
		JLabel label = new JLabel(translation);
		// register component
		HashMap<String, Object> components = getModuleComponents (module);
		components.put(key, label);
		return label;
	}
	
	
  /**
   * The whole translation becomes the text of the project's InputCheckBox. Unlike the menu kinds,
   * it is not split on ';'.
   */
  public static InputCheckBox createCheckBox (String key,
                                              ApplicationModule module) {
	  String name = (module == null ? null : module.getModuleInfo().getName());
	  String translation = getTranslation(key, name);
		InputCheckBox checkbox = new InputCheckBox(translation);
		// register component
		HashMap<String, Object> components = getModuleComponents (name);
		components.put(key, checkbox);
		return checkbox;
	}
  
	
  public static JRadioButton createRadioButton (String key,
                                                ApplicationModule module) {
	  String name = (module == null ? null : module.getModuleInfo().getName());
	  String translation = getTranslation(key, name);
		JRadioButton radioButton = new JRadioButton(translation);
		// register component
		HashMap<String, Object> components = getModuleComponents (name);
		components.put(key, radioButton);
		return radioButton;
	}
	
	
	public static JButton createButton (String key,
                                      ApplicationModule module) {
	  String moduleName = (module == null ? null : module.getModuleInfo().getName());
	  return createButton (key, moduleName);
	}
	
	public static JButton createButton (String key) {
	  return createButton (key, (String)null);
	}

	/**
	 * The other two button overloads end here. The translation is used whole as the button text,
	 * and the button is registered under moduleName, or under the fallback bucket when that is
	 * null.
	 */
	public static JButton createButton (String key, String moduleName) {
	  String translation = getTranslation(key, moduleName);
		JButton button = new JButton(translation);
		// register component
		HashMap<String, Object> components = getModuleComponents (moduleName);
		components.put(key, button);
		return button;
	}
	

  public static TitledBorder createTitledBorder (String key,
                                                 ApplicationModule module) {
    String name = (module == null ? null : module.getModuleInfo().getName());
    String translation = getTranslation(key, name);
    TitledBorder border = new TitledBorder(translation);
    // register component
    HashMap<String, Object> components = getModuleComponents (name);
    components.put(key, border);
    return border;
  }

  public static TitledBorder createTitledBorder (String key,
                                                 Border innerBorder,
                                                 ApplicationModule module) {
    String name = (module == null ? null : module.getModuleInfo().getName());
    String translation = getTranslation(key, name);
    TitledBorder border = new TitledBorder(innerBorder, translation);
    // register component
    HashMap<String, Object> components = getModuleComponents (name);
    components.put(key, border);
    return border;
  }  

	
	/****************************************************************************
	 *  private methods
	 ***************************************************************************/
  private static String getTranslation (String key,
                                        String module) {
  	// Uses the application-wide lookup when no module is given and the module-scoped lookup
  	// otherwise. The key is passed as the last argument in both calls.
  	String translation;
  	if (module == null)
	  	translation = ApplicationTranslator.getTranslation (key, key);
  	else
  		translation = ApplicationTranslator.getModuleTranslation (module, key, key);
		return translation;	  
	}
  
  private static HashMap<String, Object> getModuleComponents (String module) {
  	// Components created without a module are all filed under this fixed name, so they share a
  	// bucket with any module that carries the same name.
  	String name = (module == null ? "BUSINESS_GLOSSAR" : module);
  	HashMap<String, Object> components = modules.get(name); 
    // The first use of a module name creates and stores its map, so callers always get a non-null
    // map to put into.
    if (components == null) {
      components = new HashMap<String, Object> ();
      modules.put (name, components);
    }
    return components;
  }
}
