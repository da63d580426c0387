/*
 * Wraps at most one child condition and reports its result; with no child it is false. Adding a
 * second child throws IllegalArgumentException.
 */
package de.h17p.timesheet.types.conditions;

import java.util.Map;

public class Rule extends Condition {
    public Rule() {
    }

    @Override
    protected void addCondition(Condition condition) {
        if (this.getConditions().size() == 1) {
            throw new IllegalArgumentException("Condition 'Not' allows only one condition argument");
        }
        super.addCondition(condition);
    }

    @Override
    public boolean isTrue(Map<String, Object> properties) {
        return getConditions().size() > 0 && getConditions().get(0).isTrue(properties);
    }
}
