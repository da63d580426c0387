package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.TitleDTO;

/**
 * A form of address such as "Herr" or "Frau". toString gives the name for the title selection.
 */
public class Title {

	private final int id;
	private final String name;

	public Title(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}

	public static Title fromDTO(TitleDTO titleDTO) {
		return new Title(titleDTO.getId(), ModelHelper.replaceUnicode(titleDTO.getName()));
	}
}
