/*
 * Holds a time-of-day interval whose start and end keep only hours and minutes, and reports its
 * length in hours. When the end is not after the start, the end is moved one day forward so an
 * overnight span keeps its order. Equality compares only hour and minute, while the hash sums the
 * calendar hashes.
 */
package de.h17p.timesheet.types.datetime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class Period {
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");

    private static final Period EMPTY = new Period();

    private Calendar start;
    private Calendar end;

    public Period() {
    }

    public Period(Calendar start, Calendar end) {
        this.start = adjustCalendar(start);
        this.end = adjustCalendar(end);
        this.adjustEnd();
    }

    public Calendar getStart() {
        return start;
    }

    public void setFrom(TimeValue start) {
        // The TimeValue calendar itself is stored, not reset to the base date, so adjustEnd may
        // roll that shared calendar's day.
        this.start = start.getTime();
        this.adjustEnd();
    }


    public Calendar getEnd() {
        return end;
    }

    public void setTo(TimeValue end) {
        this.end = end.getTime();
        this.adjustEnd();
    }


    public double getEffectiveTime() {
        double result = 0;
        if (this.start != null && this.end != null) {
            int startHour = this.start.get(Calendar.HOUR_OF_DAY);
            int startMinute = this.start.get(Calendar.MINUTE);
            double startTime = startHour + startMinute / 60.0d;

            int endHour = this.end.get(Calendar.HOUR_OF_DAY);
            int endMinute = this.end.get(Calendar.MINUTE);
            double endTime = endHour + endMinute / 60.0d;
            // An end earlier on the clock is read as crossing midnight, e.g. 22:00 to 06:30 gives
            // 6.5 - 22 + 24 = 8.5 hours.
            if (endTime < startTime) {
                endTime += 24d;
            }
            result = endTime - startTime;
        }
        return result;
    }


    /**
     * Rolls the end one day forward when its clock time is at or before the start and it is not on
     * a later day, e.g. 22:00 to 06:00 becomes 06:00 of the next day; equal times roll too, yet
     * getEffectiveTime still returns 0.
     */
    private void adjustEnd() {
        if (this.start != null && this.end != null) {
            double start = this.start.get(Calendar.HOUR_OF_DAY) + this.start.get(Calendar.MINUTE) / 60.0d;
            int startDay = this.start.get(Calendar.DAY_OF_YEAR);
            double end = this.end.get(Calendar.HOUR_OF_DAY) + this.end.get(Calendar.MINUTE) / 60.0d;
            int endDay = this.end.get(Calendar.DAY_OF_YEAR);
            if (end <= start && endDay <= startDay) {
                this.end.roll(Calendar.DAY_OF_YEAR, 1);
            }
        }
    }

    private Calendar adjustCalendar(Calendar time) {
        // Copies only hour and minute onto the fixed base date at midnight, so periods from
        // different dates compare by time of day.
        Calendar calendar = new GregorianCalendar(2000, 0, 1, 0, 0, 0);
        calendar.set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY));
        calendar.set(Calendar.MINUTE, time.get(Calendar.MINUTE));
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    @Override
    public int hashCode() {
        // Starts from zero and adds the start and end calendars.
        int hashCode = 0;
        if (this.end != null) {
            hashCode += this.end.hashCode();
        }
        if (this.start != null) {
            hashCode += this.start.hashCode();
        }
        return hashCode;
    }

    @Override
    public boolean equals(Object obj) {
        // Only hour and minute are compared, so a rolled next-day end equals the same clock time
        // on the base day.
        boolean result = obj != null;
        if (result) {
            Period other = (Period) obj;
            result &= (this.end == null && other.end == null) || (this.end != null && other.end != null && this.end.get(Calendar.HOUR_OF_DAY) == other.end.get(Calendar.HOUR_OF_DAY) && this.end.get(Calendar.MINUTE) == other.end.get(Calendar.MINUTE));
            result &= (this.start == null && other.start == null) || (this.start != null && other.start != null && this.start.get(Calendar.HOUR_OF_DAY) == other.start.get(Calendar.HOUR_OF_DAY) && this.start.get(Calendar.MINUTE) == other.start.get(Calendar.MINUTE));
        }
        return result;
    }

    @Override
    public String toString() {
        return String.format("Period[start: %s, end: %s]", this.start == null ? "null" : TIME_FORMAT.format(this.start.getTime()), this.end == null ? "null" : TIME_FORMAT.format(this.end.getTime()));
    }
}
