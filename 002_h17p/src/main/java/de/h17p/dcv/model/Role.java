/*
 * Builds a Role from a role DTO through RoleBuilder.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.RoleDTO;
import de.h17p.dcv.model.builder.RoleBuilder;

public class Role {

	public static Role fromDTO(RoleDTO roleDTO) {
		return new RoleBuilder().build();
	}
}
