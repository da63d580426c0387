/*
 * Four fixed filter states that compare equal by their int code, so two instances with the same
 * code are equal even when they are different objects.
 */
package de.h17p.control.table;

public class CheckBoxFilterValue {
	private static final int NOT_SELECTED_IMPL = 0;
	private static final int SELECTED_IMPL = 1;
	private static final int NONE_IMPL = 2;
	private static final int INDETERMINATE_IMPL = 3;

	public static final CheckBoxFilterValue NOT_SELECTED = new CheckBoxFilterValue(NOT_SELECTED_IMPL);
	public static final CheckBoxFilterValue SELECTED = new CheckBoxFilterValue(SELECTED_IMPL);
	public static final CheckBoxFilterValue NONE = new CheckBoxFilterValue(NONE_IMPL);
	public static final CheckBoxFilterValue INDETERMINATE = new CheckBoxFilterValue(INDETERMINATE_IMPL);

	private int value;

	/**
	 * A new instance carries code 0, so it equals NOT_SELECTED but is a separate object from that
	 * constant.
	 */
	public CheckBoxFilterValue() {
		this(NOT_SELECTED_IMPL);
	}

	private CheckBoxFilterValue(int value) {
		this.value = value;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CheckBoxFilterValue && value == ((CheckBoxFilterValue) obj).value;
	}
}
