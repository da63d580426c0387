package de.h17p.timesheet.types.conditions;

/**
 * Turns the text of a compare value into the type named by the compare's type attribute, so that
 * it can be compared with the analyzer's property values (hours as Double, salary as String).
 */
public class TypeMapper {

    private TypeMapper() {
    }

    /**
     * Maps value to double, int/integer or boolean; no type or any other type keeps the String.
     */
    public static Object map(String type, String value) {
        if (type == null || value == null) {
            return value;
        }
        switch (type.toLowerCase()) {
            case "double":
                return Double.valueOf(value.trim());
            case "int":
            case "integer":
                return Integer.valueOf(value.trim());
            case "boolean":
                return Boolean.valueOf(value.trim());
            default:
                return value;
        }
    }
}
