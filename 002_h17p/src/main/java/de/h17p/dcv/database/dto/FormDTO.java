package de.h17p.dcv.database.dto;

/**
 * Booking form of a partner.
 */
public class FormDTO {

	private int id;

	public FormDTO() {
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
}
