/*
 * Operand that resolves to a number from a key in the property map, then a fixed value, then a
 * nested evaluation, checked in that order.
 */
package de.h17p.timesheet.types.evaluations;

import java.util.Date;
import java.util.Map;

public class EvaluationValue extends Value{
    private String key;
    private double value;
    private Evaluation evaluation;

    @Override
    public void setKey(String key){
        this.key = key;
    }

    @Override
    public double getValue(Map<String,Object> properties){
        double value = 1d;

        // A key found in the map wins even when its value is of another type, and in that case the
        // result stays at 1. A key that is set but absent from the map falls through to the fixed
        // value or the nested evaluation.
        if (this.key != null && properties.containsKey(this.key)){
            if (properties.get(this.key) instanceof Number)
                value = ((Number)properties.get(this.key)).doubleValue();
            else if (properties.get(this.key) instanceof String)
                value = Double.valueOf((String)properties.get(this.key));
            else if (properties.get(this.key) instanceof Date) {
                // milliseconds converted to hours
                long time = ((Date) properties.get(this.key)).getTime();
                // The divisions through minutes are on whole numbers, so leftover seconds drop
                // out: 5,430,000 ms gives 90 minutes, which becomes 1.5 hours.
                value = time / 1000l / 60l / 60.0;
            }
        }else if (evaluation == null)
            value = this.value;
        else value = evaluation.evaluate(properties);

        return value;
    }

    @Override
    public void setValue(double value) {
        this.value = value;
    }

    @Override
    public void setValue(String value) {
        this.value = Double.valueOf(value);
    }

    /**
     * Each add method replaces the single nested evaluation rather than appending, so the last one
     * added is the one used.
     */
    public void addMax(Max max) {
        evaluation = max;
    }

    public void addMin(Min min) {
        evaluation = min;
    }

    public void addMinus(Minus minus) {
        evaluation = minus;
    }

    public void addMultiply(Multiply multiply) {
        evaluation = multiply;
    }

    public void addSetTo(SetTo setTo) {
        evaluation = setTo;
    }
}
