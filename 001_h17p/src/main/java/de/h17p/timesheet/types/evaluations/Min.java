/*
 * Returns the smallest of all Value operands and child evaluation results.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class Min extends ValueEvaluation {

    @Override
    public double evaluate(Map<String,Object> properties){
        // With no operands and no children, Double.MAX_VALUE is returned unchanged.
        double result = Double.MAX_VALUE;

        for(Value value : getValues())
            result = Math.min(result, value.getValue(properties));

        for ( Evaluation evaluation : getEvaluations())
            result = Math.min(result, evaluation.evaluate(properties));

        return result;
    }

}
