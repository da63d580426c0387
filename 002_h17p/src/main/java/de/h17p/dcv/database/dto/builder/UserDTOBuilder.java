/*
 * Builds one UserDTO through chained setters that write each value into the instance made in the
 * constructor and return the builder; build returns that same instance.
 */
package de.h17p.dcv.database.dto.builder;

import de.h17p.dcv.database.dto.UserDTO;

public class UserDTOBuilder {
	
	private UserDTO user;

	public UserDTOBuilder() {
		user = new UserDTO();
	}

	public UserDTOBuilder setId(int id) {
		user.setId(id);
		return this;
	}
	
	public UserDTOBuilder setFirstName(String firstName) {
		user.setFirstName(firstName);
		return this;
	}
	
	public UserDTOBuilder setLastName(String lastName) {
		user.setLastName(lastName);
		return this;
	}
	
	public UserDTOBuilder setUserName(String userName) {
		user.setUserName(userName);
		return this;
	}
	
	public UserDTOBuilder setRole(String role) {
		user.setRole(role);
		return this;
	}
	
	/**
	 * Takes the partner as an int id rather than an object and stores it as given.
	 */
	public UserDTOBuilder setPartner(int partner) {
		user.setPartner(partner);
		return this;
	}

	/**
	 * @return {@link UserDTO} - the built user
	 */
	public UserDTO build() {
		return user;
	}
}
