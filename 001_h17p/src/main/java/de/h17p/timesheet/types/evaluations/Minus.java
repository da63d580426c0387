/*
 * Subtracts the subtrahend operand from the minuend operand. Each operand is an EvaluationValue,
 * so either side may be a key, a constant or a nested evaluation, and both must be set before
 * evaluate is called.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class Minus extends Evaluation{
    private EvaluationValue minuend;
    private EvaluationValue subtrahend;

    @Override
    public double evaluate(Map<String,Object> properties){
        return minuend.getValue(properties) - subtrahend.getValue(properties);
    }

    public void setMinuend(EvaluationValue minuend) {
        this.minuend = minuend;
    }

    public void setSubtrahend(EvaluationValue subtrahend) {
        this.subtrahend = subtrahend;
    }
}
