/*
 * Rounds either a Value operand or a single child evaluation, using the strategy chosen by
 * setMethod and the step given by setRoundValue. Both setMethod and setRoundValue must be called
 * before evaluate.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class Round extends Evaluation {
    private RoundOperation roundOperation;
    private Value value;
    private String roundValue;

    @Override
    public double evaluate(Map<String, Object> properties) {

        // The step is parsed and pushed into the strategy on every call, before the checks below,
        // so a missing or non-numeric step fails first.
        roundOperation.setRoundValue(Double.parseDouble(roundValue));

        if (getEvaluations().size() > 1)
            throw new IllegalArgumentException("Only one evaluation for Evaluation 'Round' allowed");
        else if (getEvaluations().size() == 0 && value == null)
            throw new IllegalArgumentException("You have to set either an evaluation or value in the Evaluation 'Round'");

        double result;

        // A value that has been set takes precedence, and the child evaluation is used only when
        // no value was given.
        if (value == null) {
            result = roundOperation.round(getEvaluations().get(0).evaluate(properties));
        } else {
            result = roundOperation.round(value.getValue(properties));
        }

        return result;
    }

    public void setValue(Value value) {
        this.value = value;
    }

    public void setRoundValue(String roundValue) {
        this.roundValue = roundValue;
    }

    public void setMethod(String roundOperation) {
        // Matching is case-insensitive, so 'down' selects RoundDownOperation.
        if (RoundMethod.DOWN.name().equalsIgnoreCase(roundOperation))
            this.roundOperation = new RoundDownOperation();
        else if (RoundMethod.UP.name().equalsIgnoreCase(roundOperation))
            this.roundOperation = new RoundUpOperation();
        else if (RoundMethod.NEAREST.name().equalsIgnoreCase(roundOperation))
            this.roundOperation = new RoundNearestOperation();
        else
            throw new IllegalArgumentException("Unknown roundOperation '" + roundOperation + "' possible values are 'DOWN', 'UP' and 'NEAREST'");
    }
}
