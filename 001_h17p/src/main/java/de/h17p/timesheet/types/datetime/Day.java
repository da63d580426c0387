/*
 * Collects one calendar day's periods, total hours, break hours and named extension values, and
 * derives work hours as total minus break. Days order by their full calendar instant, while
 * isSameDay matches only year, month and day of month, so Days built from different times on one
 * date differ in ordering yet match each other's date.
 */
package de.h17p.timesheet.types.datetime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Day implements TotalExtensionsHolder, Comparable<Day> {
    private Calendar day;
    private double totalHours;
    private double breakHours;

    private Map<String, Double> extensions = new HashMap<>();
    private List<Period> periods = new ArrayList<>();

    public Day(Date day) {
        this.day = new GregorianCalendar();
        this.day.setTime(day);
    }

    public Date getDay() {
        return day.getTime();
    }

    public void addPeriod(Period period) {
        periods.add(period);
    }

    public List<Period> getPeriods() {
        return periods;
    }

    public double getTotalHours() {
        return totalHours;
    }

    public void setTotalHours(double totalHours) {
        this.totalHours = totalHours;
    }

    public double getTotalWorkHours() {
        // Derived on each call, e.g. 8.5 total and 0.5 break give 8.0.
        return getTotalHours() - getBreakHours();
    }

    public double getBreakHours() {
        return breakHours;
    }

    public void setBreakHours(double breakHours) {
        this.breakHours = breakHours;
    }

    public Map<String, Double> getExtensions() {
        return extensions;
    }

    public void addExtension(String key, double value) {
        this.extensions.put(key, value);
    }

    @Override
    public double getTotalExtensions(String key) {
        // A missing key counts as zero, so Month can sum extensions across days that lack it.
        return extensions.get(key) == null ? 0d : extensions.get(key);
    }

    public boolean isSameDay(Date other) {
        Calendar otherDay = new GregorianCalendar();
        otherDay.setTime(other);
        return day.get(Calendar.YEAR) == otherDay.get(Calendar.YEAR) &&
                day.get(Calendar.MONTH) == otherDay.get(Calendar.MONTH) &&
                day.get(Calendar.DAY_OF_MONTH) == otherDay.get(Calendar.DAY_OF_MONTH);
    }

    public boolean containsPeriod(Period period) {
        // Relies on Period.equals, which compares only hour and minute of start and end.
        return periods.contains(period);
    }

    @Override
    public int compareTo(Day o) {
        return this.day.compareTo(o.day);
    }
}
