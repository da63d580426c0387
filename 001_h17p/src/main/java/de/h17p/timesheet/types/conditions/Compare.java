/*
 * Supplies one operand for a comparison condition: the literal value converted through TypeMapper
 * by the configured type, replaced by the property map entry for the key whenever the map holds
 * that key.
 */
package de.h17p.timesheet.types.conditions;

import java.util.Map;

public class Compare {

    private String value;
    private String key;
    private String type;

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Object getValue(Map<String, Object> properties) {
        Object value = this.value == null ? null : TypeMapper.map(type, this.value);
        if (key != null && properties.containsKey(key)) {
            value = properties.get(key);
            // Only String properties are converted by type; other objects are returned as stored.
            if (value instanceof String) {
                value = TypeMapper.map(type, (String) value);
            }
        }
        return value;
    }

}
