package de.h17p.dcv.database.dto;

/**
 * Font type of a message line; the type is NORMAL, BOLD, ITALIC or BOLD_ITALIC, the name is shown.
 */
public class FontTypeDTO {

	private int id;
	private String type;
	private String name;

	public FontTypeDTO() {
		super();
	}

	/**
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the type
	 */
	public String getType() {
		return type;
	}

	/**
	 * @param type the type to set
	 */
	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}
}
