/*
 * Map of TimeSpan objects keyed by their own key, plus one separately held overtime TimeSpan;
 * adding a span with an existing key replaces it.
 */
package de.h17p.timesheet.types.datetime;

import java.util.HashMap;

public class TimeSpans extends HashMap<String, TimeSpan> {
    private TimeSpan overTime;

    public void addTimeSpan(TimeSpan timeSpan) {
        put(timeSpan.getKey(), timeSpan);
    }

    public void addOverTime(TimeSpan overTime) {
        this.overTime = overTime;
    }

    public TimeSpan getOverTime() {
        return overTime;
    }
}
