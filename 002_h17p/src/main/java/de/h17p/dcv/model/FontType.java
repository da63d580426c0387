package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.FontTypeDTO;

/**
 * The font style of a message line. The type is NORMAL, BOLD, ITALIC or BOLD_ITALIC; toString
 * gives the display name.
 */
public class FontType {

	private int id;
	private String type;
	private String name;

	public int getId() {
		return id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return name;
	}

	public static FontType fromDTO(FontTypeDTO fontTypeDTO) {
		FontType fontType = new FontType();
		fontType.id = fontTypeDTO.getId();
		fontType.type = fontTypeDTO.getType();
		fontType.name = ModelHelper.replaceUnicode(fontTypeDTO.getName());
		return fontType;
	}
}
