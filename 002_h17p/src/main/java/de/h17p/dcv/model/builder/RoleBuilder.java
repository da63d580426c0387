/*
 * Creates an empty Role and returns it from build() untouched; there are no setters.
 */
package de.h17p.dcv.model.builder;

import de.h17p.dcv.model.Role;

public class RoleBuilder {

	private Role role;

	public RoleBuilder() {
		role = new Role();
	}

	public Role build() {
		return role;
	}
}
