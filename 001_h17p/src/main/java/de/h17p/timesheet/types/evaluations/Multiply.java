/*
 * Multiplies all Value factors together and then multiplies by each child evaluation result.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Multiply extends Evaluation {
    List<Value> factors = new ArrayList<>();

    @Override
    public double evaluate(Map<String,Object> properties){
        double result = 0;
        // Without any factor the result is 0 and child evaluations are skipped. With factors 2 and
        // 3 and one child yielding 4, the result is 24.
        if (factors.size() > 0 ) {
            result = 1d;
            for (Value factor : factors) {
                result *= factor.getValue(properties);
            }
            for ( Evaluation evaluation : getEvaluations()){
                result *= evaluation.evaluate(properties);
            }
        }
        return result;
    }

    public void addFactor(Value factor){
        factors.add(factor);
    }
}
