/*
 * Mail subtype that carries the whole message as one byte array, stored by reference and returned
 * unchanged.
 */
package de.h17p.mail;

public class RawTextMail extends Mail {

	private byte[] rawMessageText;

	public void setRawMessageText(byte[] rawMessage) {
		this.rawMessageText = rawMessage;
	}

	public byte[] getRawMessageText() {
		return rawMessageText;
	}

}
