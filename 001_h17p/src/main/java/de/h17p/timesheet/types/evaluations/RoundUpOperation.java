/*
 * Rounding strategy for UP. It keeps its own step field, so its overridden accessors do not touch
 * the base class field.
 */
package de.h17p.timesheet.types.evaluations;

public class RoundUpOperation extends RoundOperation {

    private double roundValue;

    @Override
    public double getRoundValue() {
        return roundValue;
    }

    @Override
    public void setRoundValue(double roundValue) {
        this.roundValue = roundValue;
    }

    @Override
    public double round(double value) {
        return 0;
    }
}
