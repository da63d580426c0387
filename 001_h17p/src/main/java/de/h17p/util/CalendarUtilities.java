/*
 * Converts dates to local day numbers counted from the epoch, measures distances in calendar days
 * or whole 24-hour periods, and formats and parses ISO 8601 strings. Both day measures add each
 * instant's time zone offset to its milliseconds, so local midnight falls on a day boundary and
 * daylight saving shifts are compensated. The shared formatter is locked during each use because
 * SimpleDateFormat keeps mutable state.
 */
package de.h17p.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Calendar utility class
 */
public final class CalendarUtilities 
{

	/**
	 * Pattern letter Z writes offsets in the form +0100, without a colon.
	 */
	public final static SimpleDateFormat DATE_FORMAT_ISO_8601=new java.text.SimpleDateFormat( "yyyy-MM-dd'T'HH:mm:ssZ" );
	
	public final static long MILLISECONDS_PER_SECOND=1000;
	public final static long MILLISECONDS_PER_MINUTE=1000*60;
	public final static long MILLISECONDS_PER_HOUR=1000*60*60;
	public final static long MILLISECONDS_PER_DAY=1000*60*60*24;
	

  private CalendarUtilities()
  {
  	// nothing to do
  }

  /**
   * Uses the default time zone through Calendar.getInstance; a null date yields -1.
   */
  public static long getDay(java.util.Date date)
  {
  	Calendar c=null;
  	if(date!=null)
  	{
	  	c=Calendar.getInstance();
  		c.setTime(date);
  	}
  	return getDay(c);
  }

  public static long getDay(java.util.Calendar date)
  {
    // Floor keeps instants before the epoch on the right day: local time -1 ms gives day -1, not
    // 0. With offset 3,600,000, an instant at 82,800,000 ms becomes 86,400,000, which is day 1.
    // Null also gives -1, the same value as the local day before the epoch.
    return (date==null ? -1 : (long)Math.floor((date.getTimeInMillis()+getOffset(date))/(double)(MILLISECONDS_PER_DAY)));
  }

  public static long getDayDifference(java.util.Date start,java.util.Date end) throws IllegalArgumentException
  {
  	if(start==null)
  		throw new IllegalArgumentException("Argument 'start' must not be NULL");
  	if(end==null)
  		throw new IllegalArgumentException("Argument 'end' must not be NULL");
  	// Counts day boundaries: 23:00 one day to 01:00 the next gives 1.
  	return getDay(end)-getDay(start);
  }

  public static long getDayDifference(java.util.Calendar start,java.util.Calendar end) throws IllegalArgumentException
  {
    if(start==null)
  		throw new IllegalArgumentException("Argument 'start' must not be NULL");
  	if(end==null)
  		throw new IllegalArgumentException("Argument 'end' must not be NULL");
    return getDay(end)-getDay(start);
  }

  public static long getDayPeriods(java.util.Date start,java.util.Date end) throws IllegalArgumentException
  {
  	if(start==null)
  		throw new IllegalArgumentException("Argument 'start' must not be NULL");
  	if(end==null)
  		throw new IllegalArgumentException("Argument 'end' must not be NULL");
  	Calendar startCal=Calendar.getInstance();
  	startCal.setTime(start);
  	Calendar endCal=Calendar.getInstance();
  	endCal.setTime(end);
    return getDayPeriods(startCal,endCal);
  }

  public static long getDayPeriods(java.util.Calendar start,java.util.Calendar end) throws IllegalArgumentException
  {
  	if(start==null)
  		throw new IllegalArgumentException("Argument 'start' must not be NULL");
  	if(end==null)
  		throw new IllegalArgumentException("Argument 'end' must not be NULL");
    // Truncating division counts only complete local 24-hour spans: 23:00 to 01:00 the next day
    // gives 0. If the offset grows from one to two hours between two midnights, 23 real hours plus
    // one hour of offset difference give 1.
    return (end.getTimeInMillis()+getOffset(end)-start.getTimeInMillis()-getOffset(start))/(MILLISECONDS_PER_DAY);
  }
  
  
  public static Date parseISO8601(String date) throws ParseException
  {
  	synchronized(DATE_FORMAT_ISO_8601)
  	{
  		return DATE_FORMAT_ISO_8601.parse(date);
  	}
  }
  
  public static String toISO8601(Date date)
  {
  	if(date==null)
  		return "";
  	synchronized(DATE_FORMAT_ISO_8601)
  	{
  		return DATE_FORMAT_ISO_8601.format(date);
  	}
  }
  
  public static String toISO8601(Calendar date)
  {
  	return (date==null?"":toISO8601(date.getTime()));
  }
  
  /**
   * Offset of the calendar's zone at that instant, daylight saving included.
   */
  private static long getOffset(Calendar date)
  {
    return date.getTimeZone().getOffset(date.getTimeInMillis());
  }
}
