/*
 * Groups the Day objects of one calendar month and sums their work hours and extension totals.
 * Month, year and day count are read once from the constructor's date, so any date within the
 * month works. getDay finds a Day by date or creates and stores a new one, while containsDay and
 * containsPeriod only search.
 */
package de.h17p.timesheet.types.datetime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Holds the days of one month of one year.
 */
public class Month implements TotalExtensionsHolder {
    private final int month;
    private final int year;
    private int daysInMonth;
    private List<Day> days = new ArrayList<>();

    public Month(Date firstDayOfMonth) {
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(firstDayOfMonth);
        month = calendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        // getActualMaximum respects the year, so February gives 28 or 29.
        daysInMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public boolean isSameMonth(Calendar other) {
        // Compares only month and year fields; day and time of the other calendar are ignored.
        return this.month == other.get(Calendar.MONTH) && this.year == other.get(Calendar.YEAR);
    }

    public List<Day> getDays() {
        return days;
    }

    public void addDay(Day day) {
        days.add(day);
    }

    public double getWorkTime() {
        double result = 0;
        for (Day day : days) {
            result += day.getTotalWorkHours();
        }
        return result;
    }

    @Override
    public double getTotalExtensions(String key) {
        double result = 0;
        for (Day day : days) {
            result += day.getTotalExtensions(key);
        }
        return result;
    }

    public int getDaysInMonth() {
        return daysInMonth;
    }

    public Day getDay(Date date) {
        Calendar testDay = new GregorianCalendar();
        testDay.setTime(date);
        for (Day day : days) {
            if (day.isSameDay(date)) {
                return day;
            }
        }
        // No match found, so a new Day is appended; later lookups for the same date return this
        // instance.
        Day day = new Day(date);
        addDay(day);
        return day;
    }

    public boolean containsDay(Date date) {
        Calendar testDay = new GregorianCalendar();
        testDay.setTime(date);
        for (Day day : days) {
            if (day.isSameDay(date)) {
                return true;
            }
        }
        return false;
    }

    public boolean containsPeriod(Date date, Period period) {
        Calendar testDay = new GregorianCalendar();
        testDay.setTime(date);
        for (Day day : days) {
            // The loop continues past a same-date day lacking the period, so a later entry with
            // that date is still checked.
            if (day.isSameDay(date)) {
                if (day.containsPeriod(period)) {
                    return true;
                }
            }
        }
        return false;
    }
}
