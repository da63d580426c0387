/*
 * Holds the sender address and password of a mail account in two JavaFX string properties. Views
 * can bind to them through the property accessors, while the getters and setters read and write
 * the same values.
 */
package de.h17p.dcv.model;

import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Sender address and password of the mail account the program sends with.
 */
public class MailUser {

	private final StringProperty address = new SimpleStringProperty();
	private final StringProperty password = new SimpleStringProperty();

	/**
	 * Goes through the setters, so both values start in the observed properties.
	 */
	public MailUser(String address, String password) {
		setAddress(address);
		setPassword(password);
	}

	public String getAddress() {
		return address.get();
	}

	public StringProperty addressProperty() {
		return address;
	}

	public void setAddress(String address) {
		this.address.set(address);
	}

	public String getPassword() {
		return password.get();
	}

	public StringProperty passwordProperty() {
		return password;
	}

	public void setPassword(String password) {
		this.password.set(password);
	}
}
