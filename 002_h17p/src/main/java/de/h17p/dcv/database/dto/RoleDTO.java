package de.h17p.dcv.database.dto;

/**
 * Role of a user. The server sends roles only as names (see UserDTO role), so it has no fields.
 */
public class RoleDTO {

	public RoleDTO() {
		super();
	}
}
