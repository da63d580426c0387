package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class Value {
    private String key;
    private double value;

    public void setKey(String key){
        this.key = key;
    }

    /**
     * A present key mapped to a Number is used, a present key mapped to a String is parsed, a present
     * key of another type yields 1, an absent key uses the fixed value.
     */
    public double getValue(Map<String,Object> properties){
        double value = 1d;

        if (this.key != null && properties.containsKey(this.key)){
            if (properties.get(this.key) instanceof Number)
                value = ((Number)properties.get(this.key)).doubleValue();
            else if (properties.get(this.key) instanceof String)
                value = Double.valueOf((String)properties.get(this.key));
        }else value = this.value;

        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setValue(String value) {
        // Throws NumberFormatException when the text is not a number.
        this.value = Double.valueOf(value);
    }
}
