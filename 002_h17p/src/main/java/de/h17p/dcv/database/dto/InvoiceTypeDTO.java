package de.h17p.dcv.database.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * Type of an invoice with its message lines, which come as repeated MessageLine elements.
 */
public class InvoiceTypeDTO {

	private int id;
	private String enumKey;
	private String name;
	private String title;
	private List<MessageLineDTO> messageLines;

	public InvoiceTypeDTO() {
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
	 * @return the enumKey
	 */
	public String getEnumKey() {
		return enumKey;
	}

	/**
	 * @param enumKey the enumKey to set
	 */
	public void setEnumKey(String enumKey) {
		this.enumKey = enumKey;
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

	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Adds one MessageLine element; the getter creates the list on first use.
	 */
	public void addMessageLine(MessageLineDTO messageLine) {
		getMessageLines().add(messageLine);
	}

	/**
	 * @return the messageLines, created on first access and never null
	 */
	public List<MessageLineDTO> getMessageLines() {
		if (messageLines == null) {
			messageLines = new ArrayList<>();
		}
		return messageLines;
	}
}
