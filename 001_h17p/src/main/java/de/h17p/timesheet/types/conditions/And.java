/*
 * True only when every child condition holds for the given properties; with no children it yields
 * true.
 */
package de.h17p.timesheet.types.conditions;

import java.util.Map;

public class And extends Condition {
    public And() {
    }

    @Override
    public boolean isTrue(Map<String, Object> properties) {
        boolean result = true;
        for (Condition condition : getConditions()) {
            result &= condition.isTrue(properties);
        }
        return result;
    }
}
