/*
 * Base for rounding strategies. It holds the step size that subclasses read through getRoundValue
 * when round is applied to a number.
 */
package de.h17p.timesheet.types.evaluations;

public abstract class RoundOperation {
    private RoundMethod method;
    private double roundValue;

    public RoundOperation() {
        this.method = RoundMethod.NEAREST;
    }

    public abstract double round(double value);

    public double getRoundValue() {
        return roundValue;
    }

    public void setRoundValue(double roundValue) {
        this.roundValue = roundValue;
    }
}
