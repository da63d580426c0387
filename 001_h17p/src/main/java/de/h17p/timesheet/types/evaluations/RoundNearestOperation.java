/*
 * Rounding strategy that Round selects for the method name NEAREST.
 */
package de.h17p.timesheet.types.evaluations;

public class RoundNearestOperation extends RoundOperation{
    @Override
    public double round(double value) {
        return 0;
    }
}
