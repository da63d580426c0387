package de.h17p.timesheet.types.evaluations;

import java.util.Map;

public class Factor {
    private String key;
    private double value;

    public void setKey(String key){
        this.key = key;
    }

    /**
     * Returns 1 when the key is null, absent or mapped to neither a Number nor a String, so a
     * missing factor leaves a product unchanged.
     */
    public double getValue(Map<String,Object> properties){
        double factor = 1d;

        if (this.key != null && properties.containsKey(this.key)){
            if (properties.get(this.key) instanceof Number)
                factor = ((Number)properties.get(this.key)).doubleValue();
            else if (properties.get(this.key) instanceof String)
                factor = Double.valueOf((String)properties.get(this.key));
        }

        return factor;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public void setValue(String value) {
        // Throws NumberFormatException when the text is not a number.
        this.value = Double.valueOf(value);
    }
}
