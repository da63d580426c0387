/*
 * Checks that every adjacent pair of Compare operands resolves to equal values, treating two nulls
 * as equal; so operands a, b, c need a equals b and b equals c. Fewer than two operands yields
 * true.
 */
package de.h17p.timesheet.types.conditions;

import java.util.List;
import java.util.Map;

public class Equals extends Condition {
    public Equals() {
    }

    @Override
    public boolean isTrue(Map<String, Object> properties) {
        boolean result = true;
        List<Compare> compares = getCompares();
        if (compares.size() > 1) {
            for (int i = 0; i < compares.size() - 1; i++) {
                Object value1 = compares.get(i).getValue(properties);
                Object value2 = compares.get(i + 1).getValue(properties);
                result &= (value1 == null && value2 == null) || (value1 != null && value1.equals(value2));
            }
        }
        return result;
    }
}
