package de.h17p.dcv.database;

/**
 * Phone, fax, mobile and mail of a customer or partner as the server sends it.
 * The country fields hold the ids of the countries.
 */
public class CommunicationDTO {

	private int id;
	private String phone;
	private int phoneCountry;
	private String fax;
	private int faxCountry;
	private String mobile;
	private int mobileCountry;
	private String mail;

	public CommunicationDTO() {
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
	 * @return the phone
	 */
	public String getPhone() {
		return phone;
	}

	/**
	 * @param phone the phone to set
	 */
	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * @return the phoneCountry
	 */
	public int getPhoneCountry() {
		return phoneCountry;
	}

	/**
	 * @param phoneCountry the phoneCountry to set
	 */
	public void setPhoneCountry(int phoneCountry) {
		this.phoneCountry = phoneCountry;
	}

	/**
	 * @return the fax
	 */
	public String getFax() {
		return fax;
	}

	/**
	 * @param fax the fax to set
	 */
	public void setFax(String fax) {
		this.fax = fax;
	}

	/**
	 * @return the faxCountry
	 */
	public int getFaxCountry() {
		return faxCountry;
	}

	/**
	 * @param faxCountry the faxCountry to set
	 */
	public void setFaxCountry(int faxCountry) {
		this.faxCountry = faxCountry;
	}

	/**
	 * @return the mobile
	 */
	public String getMobile() {
		return mobile;
	}

	/**
	 * @param mobile the mobile to set
	 */
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * @return the mobileCountry
	 */
	public int getMobileCountry() {
		return mobileCountry;
	}

	/**
	 * @param mobileCountry the mobileCountry to set
	 */
	public void setMobileCountry(int mobileCountry) {
		this.mobileCountry = mobileCountry;
	}

	/**
	 * @return the mail
	 */
	public String getMail() {
		return mail;
	}

	/**
	 * @param mail the mail to set
	 */
	public void setMail(String mail) {
		this.mail = mail;
	}
}
