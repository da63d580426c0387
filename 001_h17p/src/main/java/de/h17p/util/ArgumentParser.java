package de.h17p.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Parses command line arguments and stores them into easily
 * accessible private map.
 */
public class ArgumentParser
{
  /*
   * Map which contains arguments and
   * relating values
   */
  private HashMap<String, ArrayList<String>> argumentsMap = new HashMap<String, ArrayList<String>>();

  public ArgumentParser(String[] args)
  {
    fillMap(args);
  }

  /**
   * Checks if the passed String was set as a program
   * argument
   * @param arg String to check
   * @return true if argument is set
   */
  public boolean isSet(String arg)
  {
    return argumentsMap.containsKey(arg);
  }

  /**
   * Returns the value for the passed key
   * @param key Argument key
   * @return String representation of the argument value
   * or null if no value is set for the argument key
   */
  public String getArgumentValue(String key)
  {
    ArrayList list = argumentsMap.get(key);
    String value = null;
    if (list != null && !list.isEmpty())
      value = (String) list.get(0);
    return value;
  }

  /**
   * Returns an ArrayList containing all values for
   * the passed key
   * @param key Argument key
   * @return ArrayList with all values
   */
  public ArrayList<String> getArgumentValues(String key)
  {
    // Returns null for keys never seen.
    return argumentsMap.get(key);
  }


  /*
   * Fill map by parsing the arguments
   */
  private void fillMap(String[] args)
  {
    // "-key value" adds value to key, without the dash, and repeated keys collect all values. A
    // dash argument followed by another dash argument, or at the end, maps to an empty list and
    // replaces earlier values. Any other argument becomes a key itself. Values cannot start with a
    // dash.
    for (int k = 0; k < args.length; k++)
    {
      if (args[k].startsWith("-"))
      {
        if (k < args.length - 1 && !args[k + 1].startsWith("-"))
        {
          String key = args[k].substring(1);
          ArrayList<String> list = argumentsMap.get(key);
          if (list == null)
          {
            list = new ArrayList<String>();
            argumentsMap.put(key, list);
          }
          list.add(args[k + 1]);
          // Skip the value just consumed.
          k++;
        }
        else
          argumentsMap.put(args[k].substring(1), new ArrayList<String>());
      }
      else
        argumentsMap.put(args[k], new ArrayList<String>());
    }
  }
}
