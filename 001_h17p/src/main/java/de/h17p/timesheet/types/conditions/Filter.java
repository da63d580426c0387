package de.h17p.timesheet.types.conditions;

/**
 * Text of a &lt;Filter&gt; element, e.g. &lt;Filter&gt;ILLNESS&lt;/Filter&gt;.
 */
public class Filter {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value.trim();
    }
}
