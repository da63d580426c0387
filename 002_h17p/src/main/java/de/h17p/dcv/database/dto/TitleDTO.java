package de.h17p.dcv.database.dto;

/**
 * Title of a person (Herr, Frau, ...).
 */
public class TitleDTO {

	private int id;
	private String name;

	public TitleDTO() {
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
