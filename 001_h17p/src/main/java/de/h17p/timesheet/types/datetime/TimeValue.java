/*
 * Parses an "HH:mm" string into a calendar on a fixed base date, for use as a Period start or end.
 */
package de.h17p.timesheet.types.datetime;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class TimeValue {
    private Calendar time;

    public void setValue(String value) {
        try {
            // Only the shape is checked, five characters with the colon at index 2; ranges are
            // not, so a lenient calendar carries 25:00 into the next day.
            if (value.length() != 5 || value.indexOf(":") != 2) {
                throw new IllegalArgumentException(String.format("'%s' is not a valid time string", value));
            }
            int startHour = Integer.valueOf(value.substring(0, 2));
            int startMinute = Integer.valueOf(value.substring(3, 5));

            this.time = new GregorianCalendar();
            this.time.set(Calendar.DAY_OF_MONTH, 1);
            this.time.set(Calendar.MONTH, 0);
            this.time.set(Calendar.YEAR, 2000);
            this.time.set(Calendar.HOUR_OF_DAY, startHour);
            this.time.set(Calendar.MINUTE, startMinute);
        } catch (NumberFormatException nfe) {
            throw new IllegalArgumentException(String.format("'%s' is not a valid time string", value));
        }
    }

    public Calendar getTime() {
        return time;
    }
}
