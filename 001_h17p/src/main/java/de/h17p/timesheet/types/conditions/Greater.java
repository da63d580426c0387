/*
 * Requires a strictly descending chain: each Compare operand must compare greater than the next,
 * e.g. 5, 3, 1 passes while 5, 5 fails. Pairs with a null or non-Comparable value are skipped, and
 * fewer than two operands yields true.
 */
package de.h17p.timesheet.types.conditions;

import java.util.List;
import java.util.Map;

public class Greater extends Condition {
    public Greater() {
    }

    @Override
    public boolean isTrue(Map<String, Object> properties) {
        boolean result = true;
        List<Compare> compares = getCompares();
        if (compares.size() > 1) {
            for (int i = 0; i < compares.size() - 1; i++) {
                Object value1 = compares.get(i).getValue(properties);
                Object value2 = compares.get(i + 1).getValue(properties);
                if (value1 != null && value2 != null && value1 instanceof Comparable && value2 instanceof Comparable) {
                    int resultValue = ((Comparable) value1).compareTo(value2);
                    result &= resultValue > 0;
                }
            }
        }
        return result;
    }
}
