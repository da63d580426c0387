/*
 * Keeps a program user as JavaFX properties that views can observe, and builds one from the
 * server's UserDTO. fromDTO turns the DTO's title and partner ids into model objects through the
 * DataBase singleton. Those lookups must therefore be answerable before a user is built. fullName
 * is a live binding over first and last name and follows every change to either.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.UserDTO;
import de.h17p.dcv.model.builder.UserBuilder;

import javafx.beans.binding.Bindings;
import javafx.beans.binding.StringExpression;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * A user of the program, working for one partner. The role decides which navigation tabs the user
 * gets.
 */
public class User {

	/**
	 * A plain int rather than a property, so bindings and listeners never see id changes.
	 */
	private int id;
	private final ObjectProperty<Title> title = new SimpleObjectProperty<>();
	private final StringProperty userName = new SimpleStringProperty();
	private final StringProperty firstName = new SimpleStringProperty();
	private final StringProperty lastName = new SimpleStringProperty();
	private final StringProperty role = new SimpleStringProperty();
	private final ObjectProperty<Partner> partner = new SimpleObjectProperty<>();
	/**
	 * First and last name separated by a blank.
	 */
	private final StringExpression fullName = Bindings.concat(firstName, " ", lastName);

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Title getTitle() {
		return title.get();
	}

	public void setTitle(Title title) {
		this.title.set(title);
	}

	public String getUserName() {
		return userName.get();
	}

	public StringProperty userNameProperty() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName.set(userName);
	}

	public String getFirstName() {
		return firstName.get();
	}

	public void setFirstName(String firstName) {
		this.firstName.set(firstName);
	}

	public String getLastName() {
		return lastName.get();
	}

	public void setLastName(String lastName) {
		this.lastName.set(lastName);
	}

	/**
	 * Computed by the binding on each read. For example, first name "Anna" and last name "Meier"
	 * give "Anna Meier".
	 */
	public String getFullName() {
		return fullName.get();
	}

	/**
	 * Read-only expression with no setter. To change it, set the first or last name and the
	 * expression updates itself.
	 */
	public StringExpression fullNameProperty() {
		return fullName;
	}

	public String getRole() {
		return role.get();
	}

	public StringProperty roleProperty() {
		return role;
	}

	public void setRole(String role) {
		this.role.set(role);
	}

	public Partner getPartner() {
		return partner.get();
	}

	public void setPartner(Partner partner) {
		this.partner.set(partner);
	}

	/**
	 * Names pass through ModelHelper.replaceUnicode. The title is looked up by its id.
	 */
	public static User fromDTO(UserDTO userDTO) {
		// The user name and role are taken exactly as sent. The partner, like the title, is
		// replaced by the object DataBase.getPartner finds for the DTO's partner id.
		return new UserBuilder()
				.setId(userDTO.getId())
				.setTitle(DataBase.getInstance().findTitle(userDTO.getTitle()))
				.setUserName(userDTO.getUserName())
				.setFirstName(ModelHelper.replaceUnicode(userDTO.getFirstName()))
				.setLastName(ModelHelper.replaceUnicode(userDTO.getLastName()))
				.setRole(userDTO.getRole())
				.setPartner(DataBase.getInstance().getPartner(userDTO.getPartner()))
				.build();
	}
}
