/*
 * A list of Period values with a named add method.
 */
package de.h17p.timesheet.types.datetime;

import java.util.ArrayList;

public class Periods extends ArrayList<Period> {
    public void addPeriod(Period period) {
        this.add(period);
    }
}
