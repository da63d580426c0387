package de.h17p.dcv.database.dto;

/**
 * Calendar of a partner car; the name is &lt;partner prefix&gt;_&lt;car name&gt;.
 */
public class CarCalendarDTO {

	private int id;
	private String name;

	public CarCalendarDTO() {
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
