package de.h17p.dcv.database.dto;

import de.h17p.dcv.database.CommunicationDTO;

/**
 * Customer as the server sends it, with the nested address and communication.
 */
public class CustomerDTO {

	private int id;
	private int partner;
	private int title;
	private String firstName;
	private String lastName;
	private AddressDTO address;
	private CommunicationDTO communication;

	public CustomerDTO() {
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
	 * @return the partner
	 */
	public int getPartner() {
		return partner;
	}

	/**
	 * @param partner the partner to set
	 */
	public void setPartner(int partner) {
		this.partner = partner;
	}

	/**
	 * @return the title
	 */
	public int getTitle() {
		return title;
	}

	/**
	 * @param title the title to set
	 */
	public void setTitle(int title) {
		this.title = title;
	}

	/**
	 * @return the firstName
	 */
	public String getFirstName() {
		return firstName;
	}

	/**
	 * @param firstName the firstName to set
	 */
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	/**
	 * @return the lastName
	 */
	public String getLastName() {
		return lastName;
	}

	/**
	 * @param lastName the lastName to set
	 */
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	/**
	 * @return the address
	 */
	public AddressDTO getAddress() {
		return address;
	}

	/**
	 * @param address the address to set
	 */
	public void setAddress(AddressDTO address) {
		this.address = address;
	}

	/**
	 * @return the communication
	 */
	public CommunicationDTO getCommunication() {
		return communication;
	}

	/**
	 * @param communication the communication to set
	 */
	public void setCommunication(CommunicationDTO communication) {
		this.communication = communication;
	}
}
