/*
 * Fills one User through chained setters that forward each value unchanged, including the role as
 * a plain string and the Partner reference. build() returns the instance created in the
 * constructor, so setters called afterwards still change it.
 */
package de.h17p.dcv.model.builder;

import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.Title;
import de.h17p.dcv.model.User;

public class UserBuilder {

	private User user;

	public UserBuilder() {
		user = new User();
	}

	public UserBuilder setId(int id) {
		user.setId(id);
		return this;
	}

	public UserBuilder setTitle(Title title) {
		user.setTitle(title);
		return this;
	}

	public UserBuilder setUserName(String userName) {
		user.setUserName(userName);
		return this;
	}

	public UserBuilder setFirstName(String firstName) {
		user.setFirstName(firstName);
		return this;
	}

	public UserBuilder setLastName(String lastName) {
		user.setLastName(lastName);
		return this;
	}

	public UserBuilder setRole(String role) {
		user.setRole(role);
		return this;
	}

	public UserBuilder setPartner(Partner partner) {
		user.setPartner(partner);
		return this;
	}

	public User build() {
		return user;
	}
}
