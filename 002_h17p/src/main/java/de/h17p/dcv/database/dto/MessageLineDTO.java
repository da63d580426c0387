package de.h17p.dcv.database.dto;

/**
 * One line of the message of an invoice type; the font type holds the id of the font type.
 */
public class MessageLineDTO {

	private int id;
	private int messageLine;
	private String text;
	private int fontType;
	private int fontHeight;

	public MessageLineDTO() {
		super();
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the messageLine
	 */
	public int getMessageLine() {
		return messageLine;
	}

	/**
	 * @param messageLine the messageLine to set
	 */
	public void setMessageLine(int messageLine) {
		this.messageLine = messageLine;
	}

	/**
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * @param text the text to set
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * @return the fontType
	 */
	public int getFontType() {
		return fontType;
	}

	/**
	 * @param fontType the fontType to set
	 */
	public void setFontType(int fontType) {
		this.fontType = fontType;
	}

	/**
	 * @return the fontHeight
	 */
	public int getFontHeight() {
		return fontHeight;
	}

	/**
	 * @param fontHeight the fontHeight to set
	 */
	public void setFontHeight(int fontHeight) {
		this.fontHeight = fontHeight;
	}
}
