/*
 * Leaf condition that is false for any properties and rejects every child condition with an
 * IllegalArgumentException.
 */
package de.h17p.timesheet.types.conditions;

import java.util.Map;

public class Ignore extends Condition {

    public Ignore() {
    }

    @Override
    protected void addCondition(Condition condition) {
        throw new IllegalArgumentException("Condition 'Ignore' allows no condition argument");
    }

    @Override
    public boolean isTrue(Map<String, Object> properties) {
        return false;
    }
}
