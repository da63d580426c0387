package de.h17p.timesheet.types;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * The holidays of one year, keyed by the day at 00:00. Configured as
 * &lt;Holidays year="2016"&gt;&lt;Holiday&gt;01.01.2016&lt;/Holiday&gt;...&lt;/Holidays&gt;.
 */
public class Holidays extends HashMap<Date, String> {

	private static final String DATE_PATTERN = "dd.MM.yyyy";

	private int year;

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	/**
	 * Adds a holiday given as dd.MM.yyyy.
	 */
	public void addHoliday(String date) throws ParseException {
		put(new SimpleDateFormat(DATE_PATTERN).parse(date.trim()), date.trim());
	}
}
