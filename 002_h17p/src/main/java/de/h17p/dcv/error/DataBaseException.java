/*
 * Unchecked exception that carries a message together with its underlying cause.
 */
package de.h17p.dcv.error;

public class DataBaseException extends RuntimeException {

	public DataBaseException(String message, Throwable cause) {
		super(message, cause);
	}
}
