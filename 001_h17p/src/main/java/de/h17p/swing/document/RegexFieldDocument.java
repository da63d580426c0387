package de.h17p.swing.document;

import java.awt.Toolkit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Baseclass for all Documents which accept only strings matching 
 * a defined regular expression.<br>
 * This class will beep if the user tries to enter invalid characters.
 */
public class RegexFieldDocument extends PlainDocument {

	private Pattern pattern;
	/**
	 * -1 means the length is unlimited.
	 */
	private int maxLength = -1;
	

	
	/**
	 * Constructor.
	 * The length of the field is unlimited until setMaxLength is called
	 * with a value greater than -1.
	 * @param pattern
	 */
	public RegexFieldDocument (String pattern) {
		super();
		this.pattern = Pattern.compile(pattern);
	}
	
	public void setMaxLength( int maxLength ) {
		this.maxLength = maxLength;
	}

	
	
	/**
	 * Insert a String to the document
	 */
	@Override
	public void insertString (int offset, String insert, AttributeSet attributes) throws BadLocationException {

		// Check for MaxLenght
		if (maxLength > -1 && getLength() + insert.length() > maxLength) { 
			// Over-long input is rejected before the pattern is tried.
			Toolkit.getDefaultToolkit().beep();
		} else {
		
			// matches() must cover the whole resulting text, so the pattern has to accept every
			// prefix typed on the way. For example, [0-9]{3} rejects the first digit.
			StringBuffer text = new StringBuffer( getText(0, getLength()) );
			text.insert(offset, insert);
			
			Matcher matcher = pattern.matcher(text);
			if (matcher.matches()) {
				super.insertString(offset, insert, attributes);
			} else {
				Toolkit.getDefaultToolkit().beep();
			}
		}
	}
	
	
	
	
	
	public void setPattern ( String pattern ) throws PatternSyntaxException {
		this.pattern = Pattern.compile( pattern );
		
		try {
			String text = getText(0, getLength());
			if ( text.length() > 0) {
				Matcher matcher = this.pattern.matcher(text);
				if (!matcher.matches()) {
					// Existing text that does not match the new pattern is cleared entirely.
					super.remove(0, getLength());
					Toolkit.getDefaultToolkit().beep();
				}
			}
		} catch ( BadLocationException e ) {}
		
	}
}
