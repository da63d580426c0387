package de.h17p.swing.document;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Document of a {@link de.h17p.swing.GenericInputNumberField}: accepts only text that forms a
 * number of type T up to the maximum (the minimum is checked by the field, so that e.g. "1" may be
 * typed on the way to "15" with a minimum of 10). The formatting uses '.' as decimal and '\'' as
 * grouping separator, as {@link NumberFieldDocument} does. A subclass turns the cleaned text into
 * a T ({@link #parse(String)}); a null bound means unbounded. Rejected input beeps unless switched
 * off.
 */
public abstract class GenericNumberFieldDocument<T extends Number & Comparable<T>> extends PlainDocument {

	/** Digits allowed when a bound is missing. */
	private static final int UNBOUNDED_DIGITS = 20;

	private final boolean decimal;
	private final DecimalFormat decimalFormat = new DecimalFormat();
	private T minimum;
	private T maximum;
	private int maxDigits;
	private boolean beepOnError = true;

	/**
	 * @param decimal true if the number may have fraction digits
	 * @param minimum the smallest value or null
	 * @param maximum the largest value or null
	 */
	protected GenericNumberFieldDocument(boolean decimal, T minimum, T maximum) {
		this.decimal = decimal;
		this.minimum = minimum;
		this.maximum = maximum;
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator('.');
		symbols.setGroupingSeparator('\'');
		symbols.setNaN("");
		decimalFormat.setDecimalFormatSymbols(symbols);
		decimalFormat.setGroupingSize(3);
		decimalFormat.setMinimumIntegerDigits(1);
		if (!decimal) {
			decimalFormat.setMaximumFractionDigits(0);
		}
		evaluateMaxDigits();
	}

	/**
	 * The number of the given text, which holds no grouping separators. Empty text and a lone "-"
	 * must give a value too (e.g. NaN) or throw a NumberFormatException.
	 */
	protected abstract T parse(String text) throws NumberFormatException;

	/**
	 * The value of the text.
	 *
	 * @throws NumberFormatException if {@link #parse(String)} can't read it
	 */
	public T getActualValue() throws NumberFormatException {
		return parse(getCleanedText(getAllText()));
	}

	/**
	 * Replaces the text by the formatted value (null gives an empty text).
	 */
	public void format(T value) {
		try {
			super.remove(0, getLength());
			super.insertString(0, value == null ? "" : decimalFormat.format(value), null);
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void insertString(int offset, String insert, AttributeSet attributes) throws BadLocationException {
		String text = getAllText();
		String newText = text.substring(0, offset) + insert + text.substring(offset);
		if (newText.length() > maxDigits || !isAccepted(newText)) {
			failure();
			return;
		}
		super.insertString(offset, insert, attributes);
	}

	@Override
	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);
		// Grouping separators are placed anew after a removal.
		if (isGroupingUsed() && getAllText().indexOf(getGroupingSeparator()) != -1) {
			try {
				format(getActualValue());
			} catch (NumberFormatException e) {
				// keeps the text as it is
			}
		}
	}

	public void setMinimum(T minimum) {
		this.minimum = minimum;
		evaluateMaxDigits();
	}

	public void setMaximum(T maximum) {
		this.maximum = maximum;
		evaluateMaxDigits();
	}

	/**
	 * The most characters the text may have: the length of the longer formatted bound.
	 */
	public int getMaxDigits() {
		return maxDigits;
	}

	public void setMaximumFractionDigits(int digits) {
		decimalFormat.setMaximumFractionDigits(digits);
		reformat();
	}

	public int getMaximumFractionDigits() {
		return decimalFormat.getMaximumFractionDigits();
	}

	public void setMinimumFractionDigits(int digits) {
		decimalFormat.setMinimumFractionDigits(digits);
		reformat();
	}

	public int getMinimumFractionDigits() {
		return decimalFormat.getMinimumFractionDigits();
	}

	/**
	 * Fixes the number of fraction digits (minimum and maximum).
	 */
	public void setFractionDigits(int digits) {
		decimalFormat.setMinimumFractionDigits(digits);
		decimalFormat.setMaximumFractionDigits(digits);
		reformat();
	}

	public int getFractionDigits() {
		return decimalFormat.getMinimumFractionDigits();
	}

	public char getDecimalSeparator() {
		return decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
	}

	public void setGroupingUsed(boolean groupingUsed) {
		decimalFormat.setGroupingUsed(groupingUsed);
		reformat();
	}

	public boolean isGroupingUsed() {
		return decimalFormat.isGroupingUsed();
	}

	public void setGroupingSeparator(char separator) {
		T value = readValue();
		DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
		symbols.setGroupingSeparator(separator);
		decimalFormat.setDecimalFormatSymbols(symbols);
		evaluateMaxDigits();
		format(value);
	}

	public char getGroupingSeparator() {
		return decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
	}

	public void setGroupingSize(int size) {
		decimalFormat.setGroupingSize(size);
		reformat();
	}

	public void setBeepOnError(boolean beepOnError) {
		this.beepOnError = beepOnError;
	}

	/**
	 * Digits, at most one leading '-' (only if the minimum allows negative numbers), at most one
	 * decimal separator (decimal documents only), grouping separators only if grouping is used,
	 * and a value up to the maximum.
	 */
	private boolean isAccepted(String text) {
		boolean separatorSeen = false;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (Character.isDigit(c) || (c == getGroupingSeparator() && isGroupingUsed())) {
				continue;
			}
			if (c == '-' && i == 0 && (minimum == null || minimum.doubleValue() < 0)) {
				continue;
			}
			if (c == getDecimalSeparator() && decimal && !separatorSeen) {
				separatorSeen = true;
				continue;
			}
			return false;
		}
		String cleaned = getCleanedText(text);
		if (cleaned.isEmpty() || cleaned.equals("-") || cleaned.equals(String.valueOf(getDecimalSeparator()))) {
			return true;
		}
		try {
			T value = parse(cleaned.replace(getDecimalSeparator(), '.'));
			return maximum == null || value.compareTo(maximum) <= 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	private void reformat() {
		T value = readValue();
		evaluateMaxDigits();
		format(value);
	}

	/**
	 * The value of the text, or null if there is none.
	 */
	private T readValue() {
		try {
			return getAllText().isEmpty() ? null : getActualValue();
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private void evaluateMaxDigits() {
		if (minimum == null || maximum == null) {
			maxDigits = UNBOUNDED_DIGITS;
		} else {
			int fraction = decimal ? 1 + decimalFormat.getMaximumFractionDigits() : 0;
			maxDigits = Math.max(decimalFormat.format(minimum).length(), decimalFormat.format(maximum).length()) + fraction;
		}
	}

	private String getCleanedText(String text) {
		return text.replace(String.valueOf(getGroupingSeparator()), "");
	}

	private String getAllText() {
		try {
			return getText(0, getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	private void failure() {
		if (beepOnError) {
			Toolkit.getDefaultToolkit().beep();
		}
	}
}
