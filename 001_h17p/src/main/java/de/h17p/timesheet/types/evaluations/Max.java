/*
 * Returns the largest of all Value operands and child evaluation results.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class Max extends ValueEvaluation {

    @Override
    public double evaluate(Map<String,Object> properties){
        // With no operands and no children, this start value, -2147483648, is returned unchanged.
        double result = Integer.MIN_VALUE;

        for(Value value : getValues())
            result = Math.max(result, value.getValue(properties));

        for ( Evaluation evaluation : getEvaluations())
            result = Math.max(result, evaluation.evaluate(properties));

        return result;
    }
}
