package de.h17p.control.table.filter;

/**
 * Comparison of a NumberTableFilter; toString gives the sign shown in its choice box.
 */
public enum NumberFilterType {
    BIGGER(">"),
    EQUALS("="),
    SMALLER("<"),
    SMALLEROREQUAL("<="),
    BIGGEROREQUAL(">=");

    private final String sign;

    NumberFilterType(String sign) {
        this.sign = sign;
    }

    @Override
    public String toString() {
        return sign;
    }
}
