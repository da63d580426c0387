/*
 * A salary type that measures how many hours of a worked Period fall inside its configured periods
 * once its day filter accepts the current day. getTimeInTimeSpan splits a period crossing
 * midnight, sums its overlap with each defined period, subtracts break time, writes intermediate
 * values into the shared property map and then hands that map to the inherited calculation when
 * one is set. The map must hold the entries the filter in use reads, such as working.day, holidays
 * or basic.salary, and it is mutated on every call.
 */
package de.h17p.timesheet.types.datetime;

import de.h17p.timesheet.types.HolidayInfo;
import de.h17p.timesheet.types.evaluations.Break;
import de.h17p.timesheet.types.salary.SalaryType;
import de.h17p.timesheet.types.salary.SalaryTypeFilter;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;

public class TimeSpan extends SalaryType {
    private Periods periods = new Periods();
    /**
     * Parsed with Boolean.valueOf, so only a case-insensitive "true" enables it.
     */
    private boolean removeBreak;
    private Break breakTime;

    public TimeSpan() {

    }

    public TimeSpan(String key, String name) {
        super(key, name);
    }

    public void addPeriod(Period period) {
        this.periods.addPeriod(period);
    }

    public Periods getPeriods() {
        return periods;
    }

    public void setPeriods(Periods periods) {
        this.periods = periods;
    }

    public boolean isRemoveBreak(Map<String, Object> properties) {
        // The filter must accept the day as well, so a rejected day never has its break removed
        // through this flag.
        return checkFilter(properties) && removeBreak;
    }

    public void setRemoveBreak(String removeBreak) {
        this.removeBreak = Boolean.valueOf(removeBreak);
    }

    public double getTimeInTimeSpan(Period period, Map<String, Object> properties, double breakTime) {
        double result = 0;
        // A copy of the start so rolling it leaves the period untouched; it stays null when the
        // period has no start.
        Calendar startTime = null;
        if (period.getStart() != null) {
            startTime = new GregorianCalendar();
            startTime.setTime(period.getStart().getTime());
        }
        if (checkFilter(properties)) {
            Period[] splittedPeriods = splitPeriods(period);
            for (Period splittedPeriod : splittedPeriods) {
                for (Period definedPeriod : this.periods) {
                    double splitResult = getTimeInTimeSpan(splittedPeriod, definedPeriod);
                    if (splitResult > 0d) {
                        // When a split piece begins strictly inside a defined period and the
                        // original period started before the first defined period, the recorded
                        // start is rolled one day forward, once for each such matching pair.
                        if (splittedPeriod.getStart().after(definedPeriod.getStart()) && splittedPeriod.getStart().before(definedPeriod.getEnd())) {
                            if (period.getStart().before(this.periods.get(0).getStart())) {
                                startTime.roll(Calendar.DAY_OF_YEAR, 1);
                            }
                        }
                    }
                    result += splitResult;
                }
            }
        }
        // Published as timespan.start even when the filter rejected the day and the result stayed
        // 0.
        if (startTime != null) {
            properties.put("timespan.start", startTime.getTime());
        }
        // Break removal runs whatever the filter said, but isRemoveBreak rechecks the filter and
        // the fallback branch needs a positive result.
        result = removeBreak(period, properties, breakTime, result);
        // The hours after break removal are stored as timespan.result so a calculation can use
        // them; with no calculation this value is returned.
        properties.put("timespan.result", result);

        result = getCalculation() == null ? result : getCalculation().evaluate(properties);
        return result;
    }

    /**
     * Either subtracts the caller's break time when the flag is set and the filter accepts, or,
     * for a positive result with a Break configured and a known start, exposes each defined
     * period's bounds as period.N.from and period.N.to plus timespan.end and subtracts what the
     * Break evaluates to. E.g. 8 hours with breakTime 0.5 and the flag set returns 7.5.
     */
    protected double removeBreak(Period period, Map<String, Object> properties, double breakTime, double result) {
        if (isRemoveBreak(properties)) {
            result = result - breakTime;
        } else if (result > 0 && this.breakTime != null && period.getStart() != null) {
            for (int i = 0; i < periods.size(); i++) {
                Period definedPeriod = this.periods.get(i);
                properties.put("period." + i + ".from", definedPeriod.getStart().getTime());
                properties.put("period." + i + ".to", definedPeriod.getEnd().getTime());
            }
            properties.put("timespan.end", period.getEnd().getTime());
            result -= this.breakTime.evaluate(properties);
        }
        return result;
    }

    public Break getBreak() {
        return breakTime;
    }

    public void setBreak(Break breakTime) {
        this.breakTime = breakTime;
    }

    /**
     * Cuts a period crossing midnight into the part up to midnight and the part from midnight,
     * both rebuilt on the base date so they compare against the defined periods; e.g. 22:00 to
     * 06:00 becomes 22:00-24:00 (2 hours) and 00:00-06:00 (6 hours).
     */
    private Period[] splitPeriods(Period period) {
        // Returned whole when an end is missing, both ends share a day of year, or the end falls
        // in the midnight hour, so 23:00 to 00:30 is not split.
        if (period.getStart() == null || period.getEnd() == null || period.getStart().get(Calendar.DAY_OF_YEAR) == period.getEnd().get(Calendar.DAY_OF_YEAR) || period.getEnd().get(Calendar.HOUR_OF_DAY) == 0) {
            return new Period[]{period};
        }
        Calendar end = new GregorianCalendar();
        end.setTime(period.getStart().getTime());
        end.set(Calendar.HOUR_OF_DAY, 24);
        end.set(Calendar.MINUTE, 0);
        Period period1 = new Period(period.getStart(), end);
        Calendar start = new GregorianCalendar();
        start.setTime(period.getStart().getTime());
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        end = new GregorianCalendar();
        end.setTime(period.getStart().getTime());
        end.set(Calendar.HOUR_OF_DAY, period.getEnd().get(Calendar.HOUR_OF_DAY));
        end.set(Calendar.MINUTE, period.getEnd().get(Calendar.MINUTE));
        return new Period[]{period1, new Period(start, end)};
    }

    /**
     * Maps the inherited filter to a day test: IGNORE rejects, SUNDAY and HOLIDAY accept only such
     * days, WORKINGDAY accepts days that are neither, BASICSALARY requires basic.salary to equal
     * this key, and any other filter accepts.
     */
    private boolean checkFilter(Map<String, Object> properties) {
        SalaryTypeFilter filter = getFilter();
        if (filter.equals(SalaryTypeFilter.IGNORE)) {
            return false;
        }
        if (filter.equals(SalaryTypeFilter.SUNDAY)) {
            return isSunday(properties);
        }
        if (filter.equals(SalaryTypeFilter.WORKINGDAY)) {
            return !isSunday(properties) && !isHoliday(properties);
        }
        if (filter.equals(SalaryTypeFilter.BASICSALARY)) {
            return properties.get("basic.salary").equals(getKey());
        }
        if (filter.equals(SalaryTypeFilter.HOLIDAY)) {
            return isHoliday(properties);
        }
        return true;
    }

    private boolean isSunday(Map<String, Object> properties) {
        // working.day must hold a Calendar here, and holidays a HolidayInfo for isHoliday, or the
        // casts fail.
        return ((Calendar) properties.get("working.day")).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
    }

    private boolean isHoliday(Map<String, Object> properties) {
        return ((HolidayInfo) properties.get("holidays")).isHoliday((Calendar) properties.get("working.day"));
    }

    /**
     * Overlap in hours with one defined period by calendar order: a start at or after the defined
     * start and before its end clips the end to the defined end; an earlier start counts from the
     * defined start if the end passes it. E.g. 20:00-23:00 against 22:00-06:00 gives 22:00-23:00,
     * 1 hour.
     */
    private double getTimeInTimeSpan(Period period, Period definedPeriod) {
        double result = 0;
        if (period.getStart() != null && period.getEnd() != null) {
            if (period.getStart().equals(definedPeriod.getStart()) || period.getStart().after(definedPeriod.getStart())) {
                if (period.getStart().before(definedPeriod.getEnd())) {
                    if (period.getEnd().equals(definedPeriod.getEnd()) || period.getEnd().before(definedPeriod.getEnd())) {
                        result = period.getEffectiveTime();
                    } else {
                        Period timePeriod = new Period(period.getStart(), definedPeriod.getEnd());
                        result = timePeriod.getEffectiveTime();
                    }
                }
            } else if (period.getStart().before(definedPeriod.getStart())) {
                if (period.getEnd().after(definedPeriod.getStart())) {
                    if (period.getEnd().equals(definedPeriod.getEnd()) || period.getEnd().before(definedPeriod.getEnd())) {
                        Period timePeriod = new Period(definedPeriod.getStart(), period.getEnd());
                        result = timePeriod.getEffectiveTime();
                    } else {
                        Period timePeriod = new Period(definedPeriod.getStart(), definedPeriod.getEnd());
                        result = timePeriod.getEffectiveTime();
                    }
                }
            }
        }
        return result;
    }

    @Override
    public String toString() {
        return String.format("TimeSpan[filter: %s, periods: %s]", getFilter().name(), this.periods.toString());
    }
}
