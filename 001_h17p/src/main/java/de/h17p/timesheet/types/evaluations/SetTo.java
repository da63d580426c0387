package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class SetTo extends Evaluation{
    private Value value;

    @Override
    public double evaluate(Map<String,Object> properties){
        // Returns the configured value unchanged; value must be set beforehand.
        return value.getValue(properties);
    }

    public void setValue(Value value) {
        this.value = value;
    }
}
