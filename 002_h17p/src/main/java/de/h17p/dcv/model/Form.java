package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.FormDTO;

/**
 * The partner's booking form on the web site; only its id is needed to update it.
 */
public class Form {

	private final int id;

	public Form(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public static Form fromDTO(FormDTO formDTO) {
		return new Form(formDTO.getId());
	}
}
