package de.h17p.resource;

import de.h17p.module.ApplicationModule;
import de.h17p.util.StringTools;

import java.text.ParseException;

/**
 * Provides a collection of static methods related to standardized contents of
 * properties files.
 */
public class PropertyHelper
{
   /**
    * Key of the comma-separated month list read by getMonthList.
    */
   public static final String PROPERTY_SELECT_DATE_MONTH_LIST = "select.date.month.list";

   /**
    * Returns the set of month as specified in the properties file.
    *
    * @param module a reference to the current module.
    * @return a set of month specified in the properties file. The month have to be listed in the
    * following way <code><select.date.month.list>January,February,March, ...</select.date. month
    * .list></code> If the property does not exist, an empty array will be returned.
    */
   public static String[] getMonthList(final ApplicationModule module)
   {
      String months = module.getTranslation(PROPERTY_SELECT_DATE_MONTH_LIST);
      String[] monthArray;
      try
      {
         // Only a ParseException falls back to an empty array. Any other exception from parsing
         // reaches the caller.
         monthArray = StringTools.createStringArray(months);
      }
      catch (ParseException pEx)
      {
         monthArray = new String[0];
      }
      return monthArray;
   }
}
