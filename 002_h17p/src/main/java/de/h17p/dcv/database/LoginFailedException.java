package de.h17p.dcv.database;

/**
 * Thrown when the server denies a login or a password change because of a wrong user name or
 * password. Checked, so the dialogs have to handle it.
 */
public class LoginFailedException extends Exception {

	public LoginFailedException() {
		super();
	}
}
