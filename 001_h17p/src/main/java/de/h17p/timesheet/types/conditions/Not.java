/*
 * Negates its single child condition and evaluates to true when it has no child.
 */
package de.h17p.timesheet.types.conditions;

import java.util.Map;

public class Not extends Condition {
    public Not() {
    }

    @Override
    public boolean isTrue(Map<String, Object> properties) {
        return getConditions().size() == 0 || !getConditions().get(0).isTrue(properties);
    }

    @Override
    protected void addCondition(Condition condition) {
        // Checked before adding, so a second child throws and the list never grows past one entry.
        if (this.getConditions().size() == 1) {
            throw new IllegalArgumentException("Condition 'Not' allows only one condition argument");
        }
        super.addCondition(condition);
    }
}
