package de.h17p.timesheet.types.conditions;

import java.util.Map;

public class Or extends Condition {
    public Or() {
    }

    @Override
    public boolean isTrue(Map<String, Object> properties) {
        boolean result = false;
        // Evaluates every child, with no short-circuit; an empty list yields false.
        for (Condition condition : getConditions()) {
            result |= condition.isTrue(properties);
        }
        return result;
    }
}
