package de.h17p.swing.document;

import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.StyleContext;

/**
 * Baseclass for all Documents which accept only integers (including negative values), 
 * decimalnumbers or any other numeric values. This class should be used in text fields
 * or text areas, where only numeric input should be allowed.
 * <br>
 * This class will beep if the user tries to enter invalid input.
 */
public abstract class NumberFieldDocument extends PlainDocument {

	/* DOUBLE_FIELD accepts decimal numbers, INTEGER_FIELD accepts only digits and,
	 * with a negative minimum, the negative sign */
	static final int DOUBLE_FIELD = 1;
	static final int INTEGER_FIELD = 2;

	/* Field type and whether a decimal separator has been entered */
	private int type;
	private boolean decimalPointSet = false;
	
	
	private DecimalFormat decimalFormat;
	private double minimum = Double.MIN_VALUE;
	private double maximum = Double.MAX_VALUE;

	/** maxDigits is the length of the longer formatted minimum or maximum value,
	 * evaluated according max/min values and decimal format */	
	private int maxDigits = 0;  
	
	private boolean beepOnError = true;
	


	/**
	 * Constructor. The parameters min and max define the constraints of the value.
	 * possible values of paramter type are
	 * DOUBLE_FIELD , INTEGER_FIELD,  
	 * 
	 * @param type
	 * @param min
	 * @param max
	 */
	public NumberFieldDocument (int type, double min, double max) {
		super();
		this.type = type;
		minimum = min;
		maximum = max;
		createDecimalFormat();
		evaluateMaxDigits();	
	}
	


	
	public void setMaximum (double maximum) {
		this.maximum = maximum;
		evaluateMaxDigits();
	}
	public void setMinimum (double minimum) {
		this.minimum = minimum;
		evaluateMaxDigits();
	}


	
	/**
	 * Insert a String to the document - this method is called by the AbstractDocument 
	 * instance which we use and is called by the insert and replace method automatically,
	 * so this method is used in all cases, where used adds text to the document 
	 * The String offset tells where to insert the String and "insert" gives 
	 * the String to insert. AttributeSet holds different attributes of the text. 
	 */
	@Override
	public void insertString (int offset, String insert, AttributeSet attributes)
								throws BadLocationException {

		// Check for too many digits - each input as string must contain only digits
		if (getLength() + insert.length() > maxDigits) {
			// maxDigits counts formatted characters, so separators in the insert count too. For
			// example, in an integer field a maximum of 1000000 with grouping size 3 formats as
			// 1'000'000, which allows 9 characters.
			failure(); return;
		}				
		if (!containsOnlyDigits(insert)) {
			// containsOnlyDigits can also set decimalPointSet as a side effect.
			failure(); return;
		}
		
		// Compose the resulting string for rechecking...
		String newText = getText(0, getLength());
		// Splices the insert into the current text at offset. For example, text "12" with "3"
		// inserted at offset 1 gives "132".
		String newNumberString = newText.substring(0, offset);
		newNumberString += insert;
		newNumberString += newText.substring(offset, newText.length());
		

		// ... and check for grouping separators
		if (isGroupingUsed() && !checkGrouping(newNumberString)) {
			// Grouping is checked while the separators are still present, before getCleanedText
			// strips them below.
			failure(); return;
		}
					
		// Remove unnecessary characters
		newNumberString = getCleanedText(newNumberString);

		// Check the number for constraints
		if (newNumberString.length() > 0 && !checkNumber(newNumberString)) {
			// Text that is empty after cleaning is accepted without a range check.
			failure();	return;				
		}
		
		// up to now there is no reason to reject the input
		super.insertString(offset, insert, attributes);
	}

	
	
	
	
	
	// To detect the changes in the text after an insertion or a deletion of any character use 
	// the two methods insertUpdate and removeUpdate.
	
	
	
	@Override
	protected void insertUpdate (AbstractDocument.DefaultDocumentEvent chng, AttributeSet attr) {
		// Neither override adds to the inherited behaviour; both are only hooks for observing
		// changes.
		super.insertUpdate(chng, attr);
	}
	
	@Override
	protected void removeUpdate (AbstractDocument.DefaultDocumentEvent chng) {
		super.removeUpdate(chng);
	}
	
	
	
	
	
	// Removes characters and reformats the text if grouping separators remain.
	@Override
	public void remove(int offset, int length) throws BadLocationException {

		// store the text without the string to remove
		String newText = getText(0, getLength());
		// The text as it will be after removal is built first, so the decimal flag can be decided
		// before the actual remove.
		String newNumberString = newText.substring(0, offset);
		newNumberString += newText.substring(offset + length, newText.length());

		// reset the decimal point flag if no '.' remains
		if (newNumberString.indexOf(".") == -1) {
			// Clears the flag so a decimal separator can be recorded again on a later insert.
			decimalPointSet = false;
		}

		super.remove(offset, length);
		
		// in all these cases the format will re-arrange the string
		if (getText(0, getLength()).indexOf(getGroupingSeparator()) != -1) {	
			// Reformatting rebuilds the separator positions. format calls remove on the whole
			// text, which leaves it empty, so that inner call does not reformat again.
			format(getActualValue());	
		}
		
	}

	
	
	
	
	public void format(Double value) {
		
		try {
			remove(0, getLength());
			// super.insertString bypasses this class's checks, so the formatted text goes in
			// unchecked.
			super.insertString(0, decimalFormat.format(value.doubleValue()), new StyleContext().getEmptySet());
		}
		catch (BadLocationException bl) {
		}
		
	}

	
	

	/**
	 * Returns the numeric representation of the representation in the document.
	 * Returned type is Double, also for integer fields. 
	 * The subclasses must transform this value into the desired type.
	 * @return The actual value of the document representation or NaN if empty or not parsable
	 */
	public Double getActualValue() {
		Double value;
		
		try {
			// Grouping separators are stripped before parsing. Empty text yields NaN, not zero.
			String cleanedText = getCleanedText(getText(0, getLength()));
			if (cleanedText.isEmpty()) {value = new Double(Double.NaN);}
			else {value = new Double(cleanedText);}
		}
		
		catch (Exception ex) {
			// Any parse failure also yields NaN, for example a lone "-".
			value = new Double(Double.NaN); }
		
		return value;
	}
	
	
	
	
	
	/**
	 * Set the decimal separator.
	 * @param decimalSeparator
	 */
	public void setDecimalSeparator (char decimalSeparator) {
		// The value is read with the old symbols so it can be reformatted with the new ones.
		Double actualValue = getActualValue();
		
		// get actual symbols, change the desired char and change the decimal symbols to the formatter
		DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
		// Builds fresh default-locale symbols. Only the decimal separator, grouping separator and
		// NaN text are carried over.
		symbols = createDecimalFormatSymbols(decimalSeparator, symbols.getGroupingSeparator(), symbols.getNaN());
		decimalFormat.setDecimalFormatSymbols(symbols);
		
		format(actualValue);
	}
	
	
	public char getDecimalSeparator() {
		return decimalFormat.getDecimalFormatSymbols().getDecimalSeparator();
	}



	/**
	 * Use this method cautious! It forces minimum AND maximum digits after the decimal separator
	 * to the value given here.
	 * @param fractionDigits
	 */
	public void setFractionDigits (int fractionDigits) {
		// Setting minimum and maximum to the same count fixes the fraction length. For example, 2
		// shows 3 as 3.00.
		decimalFormat.setMinimumFractionDigits(fractionDigits);
		decimalFormat.setMaximumFractionDigits(fractionDigits);
		// Fraction digits change the formatted length of the bounds, so maxDigits is recomputed
		// before the text is reformatted.
		evaluateMaxDigits();
		format(getActualValue());
	}
	
	public int getFractionDigits() {
		// Reports the minimum, which equals the maximum only after setFractionDigits.
		return decimalFormat.getMinimumFractionDigits();
	}
	
	public void setMinimumFractionDigits (int fractionDigits) {
		decimalFormat.setMinimumFractionDigits(fractionDigits);
		evaluateMaxDigits();
		format(getActualValue());
	}
	
	public int getMinimumFractionDigits() {
		return decimalFormat.getMinimumFractionDigits();
	}
	
	public void setMaximumFractionDigits (int fractionDigits) {
		decimalFormat.setMaximumFractionDigits(fractionDigits);
		evaluateMaxDigits();
		format(getActualValue());
	}
	
	public int getMaximumFractionDigits() {
		return decimalFormat.getMaximumFractionDigits();
	}






	/**
	 * Sets the groupsize of the digits. 
	 * @param groupingSize
	 */	
	public void setGroupingSize (int groupingSize) {
		// For example, 1000000 shows as 1'000'000 with size 3 and as 100'0000 with size 4.
		decimalFormat.setGroupingSize(groupingSize);
		evaluateMaxDigits();
		format(getActualValue());
	}
	
	
	public int getGroupingSize() {
		return decimalFormat.getGroupingSize();
	}





	/**
	 * Set the grouping separator character. 
	 * @param groupingSeparator
	 */
	public void setGroupingSeparator (char groupingSeparator) {
		// The value must be read while the old separator is still in effect. Afterwards the old
		// separator would no longer be stripped, and parsing would fail.
		Double actualValue = getActualValue();
		
		DecimalFormatSymbols symbols = decimalFormat.getDecimalFormatSymbols();
		symbols = createDecimalFormatSymbols(symbols.getDecimalSeparator(), groupingSeparator, symbols.getNaN());
		decimalFormat.setDecimalFormatSymbols(symbols);
		
		format(actualValue);
	}

	
	public char getGroupingSeparator() {
		return decimalFormat.getDecimalFormatSymbols().getGroupingSeparator();
	}


	
	
	/**
	 * Set this flag if grouping is desired. If not set, no grouping separator may be entered.
	 * @param groupingUsed
	 */
	public void setGroupingUsed (boolean groupingUsed) {
		// Toggling grouping changes both the accepted characters and maxDigits.
		decimalFormat.setGroupingUsed(groupingUsed);
		evaluateMaxDigits();
		format(getActualValue());
	}
	
	
	public boolean isGroupingUsed() {
		return decimalFormat.isGroupingUsed();
	}
	


	
	/**
	 * Returns the maxDigits, evaluated from the maximum and minimum value and the decimal format.
	 * This value amounts for the most displayable characters in this field including 
	 * grouping separators and possible fraction digits.
	 * @return maxDigits
	 */
	public int getMaxDigits() {
		return maxDigits;
	}
	

	
	/**
	 * Sets whether a beep is emitted on invalid input.
	 * @param beepOnError
	 */
	public void setBeepOnError (boolean beepOnError) {
		this.beepOnError = beepOnError;
	}
	
	
	
	
	
	/**
	 * Hook-method on the instantiation of the subclasses on creation of the DecimalFormat object.
	 * Uses '.' as decimal separator, '\'' as grouping separator and groups of three digits.
	 */
	protected void createDecimalFormat() {	
		// Runs from the constructor before subclass fields are initialised, so an override must
		// not rely on them.
		decimalFormat = new DecimalFormat();

		// Create decimal format symbols
		DecimalFormatSymbols symbols = createDecimalFormatSymbols('.', '\'', "");
		decimalFormat.setDecimalFormatSymbols(symbols);
		
		decimalFormat.setDecimalSeparatorAlwaysShown(false);
		decimalFormat.setGroupingSize(3);
		// Keeps a leading zero, so 0.5 does not show as .5.
		decimalFormat.setMinimumIntegerDigits(1);
	}
	
	
	
	
	/**
	 * Becomes the maximum of the length of both formatted minimum and maximum value string
	 * - must be called form all methods which will change any decimalformat value  
	 */
	private void evaluateMaxDigits() {
		// For example, in an integer field minimum 0 and maximum 1000000 with grouping size 3 give
		// lengths 1 and 9, so maxDigits is 9. A decimal field also counts all fraction digits.
		DecimalFormat lengthFormat = (DecimalFormat) decimalFormat.clone();
		if (type == DOUBLE_FIELD) {
			lengthFormat.setMinimumFractionDigits(lengthFormat.getMaximumFractionDigits());
		}
		maxDigits = Math.max(lengthFormat.format(minimum).length(), lengthFormat.format(maximum).length());
	}
	
	
	
	
	
	
	/**
	 * Returns the cleaned text to be used here. It removes any 
	 * grouping separator characters.
	 * @param text
	 * @return The cleaned text
	 */
	private String getCleanedText(String text) {	
		// remove grouping separator
		if (text.length() > 0 && text.indexOf(getGroupingSeparator()) != -1) {
			text = removeChar(text, getGroupingSeparator());
		} 
		text = text.replace(getDecimalSeparator(), '.');
		
		return text;
	}
	
	
	
	
	
	
	/**
	 * Removes every occurence of the charToRemove in the str
	 * @param str
	 * @param charToRemove
	 * @return the string without charToRemove
	 */
	private String removeChar (String str, char charToRemove) {
	    StringBuffer result = new StringBuffer(str.length());
	    for (int i = 0 ; i < str.length() ; i++) {
	    	if (str.charAt(i) != charToRemove) {
	    		result.append(str.charAt(i));
	    	}
	    }
	    
	    return new String(result);
	}
	
	
	
	
	
	
	
	/**
	 * Checks the characters of the insert string. Grouping separators are
	 * accepted only if grouping is used. In decimal fields an entered decimal
	 * separator is recorded; in integer fields only digits and, with a negative
	 * minimum, the negative sign are accepted.
	 * @param insert
	 * @return True if accepted, else false - no exception is thrown.
	 */
	private boolean containsOnlyDigits (String insert) {

		for (int i = 0; i < insert.length(); i++) {
			char testChar = insert.charAt(i);
			
			if (!Character.isDigit(testChar)) {
				if (testChar == getGroupingSeparator()) {
					if (!isGroupingUsed()) {
						// A separator is rejected here only when grouping is off. Its position is
						// checked later by checkGrouping.
						return failure();
					}
					
				} else if (type == DOUBLE_FIELD) {
					// Records that a decimal separator was entered. remove resets the flag once no
					// '.' remains.
					if (testChar == getDecimalSeparator() && !decimalPointSet) {
						decimalPointSet = true;
					} else if (testChar != getDecimalSeparator() && testChar != '-') {
						return failure();
					}
					
				} else if (testChar != '-' || minimum >= 0) {
					return failure(); 
				}
			}
		}
		return true;
	}





	/**
	 * Check if the value is not greater than the maximum. A single negative
	 * sign is accepted.
	 * @param text 
	 * @return True if within range, else false 
	 */
	private boolean checkNumber(String text) {
		
		// A lone minus is accepted so a negative number can be typed one character at a time.
		if (text.equals("-")) {
			return true;
		}
		
		double value;
		try {
			value = Double.parseDouble(text);
		} catch (NumberFormatException ex) {
			return failure();
		}
		if (value > maximum) {
			return failure();
		} 
			
		return true;
	}


	
	
	/**
	 * Beeps if enabled and returns false.
	 */
	private boolean failure() {
		if (beepOnError) {
			Toolkit.getDefaultToolkit().beep();
		}
		return false;
	}
	
	
	
	




	private DecimalFormatSymbols createDecimalFormatSymbols(char decimalSeparator, char groupingSeparator, String nan) {
		// Starts from the default-locale symbols and overrides only the three given values.
		DecimalFormatSymbols symbols = new DecimalFormatSymbols();
		symbols.setDecimalSeparator(decimalSeparator);
		symbols.setGroupingSeparator(groupingSeparator);
		symbols.setNaN(nan);
		
		return symbols;
	}
	
	
	


	private boolean checkGrouping(String text) {
		// The first group may have 1 to groupingSize digits, and each middle group exactly
		// groupingSize. Text after the last separator may be shorter, so partly typed input
		// passes. With size 3, 1'234'5 passes and 1'23'456 fails.
		int index = text.indexOf(getGroupingSeparator());
		
		if (index == -1) {return true;}
		
		// no grouping separator allowed as the first char of a string or after more than groupingSize digits
		int sign = text.startsWith("-") ? 1 : 0;
		if (index <= sign || index - sign > getGroupingSize()) {return false;}
				
		do{
			text = text.substring(index+1, text.length());
			System.out.println("text = " + text);
			index = text.indexOf(getGroupingSeparator());
			
			// no more separators
			if (index == -1) {return true;}
		} 
		while (index == getGroupingSize());
		
		return false;
	}

}
