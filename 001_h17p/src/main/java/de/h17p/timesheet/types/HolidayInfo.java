/*
 * Holidays grouped by year; adding holidays for a year already present replaces them.
 */
package de.h17p.timesheet.types;

import java.util.Calendar;
import java.util.HashMap;

public class HolidayInfo extends HashMap<Integer, Holidays> {

	public void addHolidays(Holidays holidays) {
		put(holidays.getYear(), holidays);
	}

	public boolean isHoliday(Calendar date) {
		final int year = date.get(Calendar.YEAR);
		// containsKey guards get, so a year without data yields false instead of failing on null.
		return containsKey(year) && get(year).containsKey(date.getTime());
	}
}
