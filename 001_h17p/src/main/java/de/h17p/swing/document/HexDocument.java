package de.h17p.swing.document;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * The hex view of a {@link de.h17p.swing.HexEditor}: upper-case hex digits in groups of four
 * separated by a space (two bytes a group, 16 bytes a line of 39 columns). Input other than hex
 * digits is dropped. A linked character document ({@link #getCharDocument()}) shows each complete
 * byte as a character ('.' for a byte that can't be shown); editing either document updates the
 * other.
 */
public class HexDocument extends PlainDocument {

	private static final String HEX = "0123456789ABCDEF";

	private final CharDocument charDocument = new CharDocument();
	/** Set while one document is brought in line with the other. */
	private boolean syncing;

	/**
	 * The document of the character view.
	 */
	public Document getCharDocument() {
		return charDocument;
	}

	/**
	 * The complete bytes of the hex text (a trailing single digit is left out).
	 */
	private byte[] getBytes() {
		String digits = digitsOf(getAll(this));
		byte[] bytes = new byte[digits.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(digits.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}

	@Override
	public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
		if (syncing) {
			super.insertString(offset, text, attributes);
			return;
		}
		String digits = digitsOf(text);
		if (digits.isEmpty()) {
			if (text != null && !text.isEmpty()) {
				Toolkit.getDefaultToolkit().beep();
			}
			return;
		}
		super.insertString(offset, digits, attributes);
		relayout();
	}

	@Override
	public void remove(int offset, int length) throws BadLocationException {
		super.remove(offset, length);
		if (!syncing) {
			relayout();
		}
	}

	/**
	 * Puts the spaces back in place after an edit and updates the character view. The new tail is
	 * appended before the old one is removed, so that a caret in front of the change stays where
	 * it is.
	 */
	private void relayout() throws BadLocationException {
		String current = getAll(this);
		String wanted = format(digitsOf(current));
		int common = 0;
		while (common < current.length() && common < wanted.length() && current.charAt(common) == wanted.charAt(common)) {
			common++;
		}
		syncing = true;
		try {
			if (common < wanted.length()) {
				super.insertString(current.length(), wanted.substring(common), null);
			}
			if (common < current.length()) {
				super.remove(common, current.length() - common);
			}
			charDocument.replaceAll(charsOf(getBytes()));
		} finally {
			syncing = false;
		}
	}

	private void setDigits(String digits, boolean updateChars) {
		syncing = true;
		try {
			super.remove(0, getLength());
			super.insertString(0, format(digits), null);
			if (updateChars) {
				charDocument.replaceAll(charsOf(getBytes()));
			}
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		} finally {
			syncing = false;
		}
	}

	private static String format(String digits) {
		StringBuilder result = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && i % 4 == 0) {
				result.append(' ');
			}
			result.append(digits.charAt(i));
		}
		return result.toString();
	}

	private static String digitsOf(String text) {
		StringBuilder digits = new StringBuilder();
		for (char c : text.toUpperCase().toCharArray()) {
			if (HEX.indexOf(c) >= 0) {
				digits.append(c);
			}
		}
		return digits.toString();
	}

	private static String charsOf(byte[] bytes) {
		StringBuilder chars = new StringBuilder();
		for (byte b : bytes) {
			int c = b & 0xFF;
			chars.append((c >= 0x20 && c < 0x7F) || c >= 0xA0 ? (char) c : '.');
		}
		return chars.toString();
	}

	private static String getAll(Document document) {
		try {
			return document.getText(0, document.getLength());
		} catch (BadLocationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The character view: one character a byte (ISO-8859-1; other characters become '?').
	 */
	private class CharDocument extends PlainDocument {

		@Override
		public void insertString(int offset, String text, AttributeSet attributes) throws BadLocationException {
			if (syncing || text == null || text.isEmpty()) {
				super.insertString(offset, text, attributes);
				return;
			}
			StringBuilder latin = new StringBuilder();
			for (char c : text.toCharArray()) {
				latin.append(c > 0xFF ? '?' : c);
			}
			super.insertString(offset, latin.toString(), attributes);
			String digits = digitsOf(getAll(HexDocument.this));
			StringBuilder inserted = new StringBuilder();
			for (char c : latin.toString().toCharArray()) {
				inserted.append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 0xF));
			}
			setDigits(digits.substring(0, 2 * offset) + inserted + digits.substring(2 * offset), false);
		}

		@Override
		public void remove(int offset, int length) throws BadLocationException {
			super.remove(offset, length);
			if (!syncing) {
				String digits = digitsOf(getAll(HexDocument.this));
				setDigits(digits.substring(0, 2 * offset) + digits.substring(2 * (offset + length)), false);
			}
		}

		private void replaceAll(String text) throws BadLocationException {
			super.remove(0, getLength());
			super.insertString(0, text, null);
		}
	}
}
