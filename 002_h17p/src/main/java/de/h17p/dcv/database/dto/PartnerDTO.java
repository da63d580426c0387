package de.h17p.dcv.database.dto;

import de.h17p.dcv.database.CommunicationDTO;

/**
 * Partner as the server sends it, with the nested address and communication. Logo and
 * invoice template are Base64 text.
 */
public class PartnerDTO {

	private int id;
	private String name;
	private String prefix;
	private String dcvMail;
	private String homepage;
	private String dcvHomepage;
	private String logo;
	private String invoiceTemplate;
	private int handOverSum;
	private int partialPayment;
	private String partialPaymentType;
	private int finalCleanupPayment;
	private int depositAmount;
	private int lastFormIndex;
	private AddressDTO address;
	private CommunicationDTO communication;

	public PartnerDTO() {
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

	/**
	 * @return the prefix
	 */
	public String getPrefix() {
		return prefix;
	}

	/**
	 * @param prefix the prefix to set
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * @return the dcvMail
	 */
	public String getDcvMail() {
		return dcvMail;
	}

	/**
	 * @param dcvMail the dcvMail to set
	 */
	public void setDcvMail(String dcvMail) {
		this.dcvMail = dcvMail;
	}

	/**
	 * @return the homepage
	 */
	public String getHomepage() {
		return homepage;
	}

	/**
	 * @param homepage the homepage to set
	 */
	public void setHomepage(String homepage) {
		this.homepage = homepage;
	}

	/**
	 * @return the dcvHomepage
	 */
	public String getDcvHomepage() {
		return dcvHomepage;
	}

	/**
	 * @param dcvHomepage the dcvHomepage to set
	 */
	public void setDcvHomepage(String dcvHomepage) {
		this.dcvHomepage = dcvHomepage;
	}

	/**
	 * @return the logo
	 */
	public String getLogo() {
		return logo;
	}

	/**
	 * @param logo the logo to set
	 */
	public void setLogo(String logo) {
		this.logo = logo;
	}

	/**
	 * @return the invoiceTemplate
	 */
	public String getInvoiceTemplate() {
		return invoiceTemplate;
	}

	/**
	 * @param invoiceTemplate the invoiceTemplate to set
	 */
	public void setInvoiceTemplate(String invoiceTemplate) {
		this.invoiceTemplate = invoiceTemplate;
	}

	/**
	 * @return the handOverSum
	 */
	public int getHandOverSum() {
		return handOverSum;
	}

	/**
	 * @param handOverSum the handOverSum to set
	 */
	public void setHandOverSum(int handOverSum) {
		this.handOverSum = handOverSum;
	}

	/**
	 * @return the partialPayment
	 */
	public int getPartialPayment() {
		return partialPayment;
	}

	/**
	 * @param partialPayment the partialPayment to set
	 */
	public void setPartialPayment(int partialPayment) {
		this.partialPayment = partialPayment;
	}

	/**
	 * @return the partialPaymentType
	 */
	public String getPartialPaymentType() {
		return partialPaymentType;
	}

	/**
	 * @param partialPaymentType the partialPaymentType to set
	 */
	public void setPartialPaymentType(String partialPaymentType) {
		this.partialPaymentType = partialPaymentType;
	}

	/**
	 * @return the finalCleanupPayment
	 */
	public int getFinalCleanupPayment() {
		return finalCleanupPayment;
	}

	/**
	 * @param finalCleanupPayment the finalCleanupPayment to set
	 */
	public void setFinalCleanupPayment(int finalCleanupPayment) {
		this.finalCleanupPayment = finalCleanupPayment;
	}

	/**
	 * @return the depositAmount
	 */
	public int getDepositAmount() {
		return depositAmount;
	}

	/**
	 * @param depositAmount the depositAmount to set
	 */
	public void setDepositAmount(int depositAmount) {
		this.depositAmount = depositAmount;
	}

	/**
	 * @return the lastFormIndex
	 */
	public int getLastFormIndex() {
		return lastFormIndex;
	}

	/**
	 * @param lastFormIndex the lastFormIndex to set
	 */
	public void setLastFormIndex(int lastFormIndex) {
		this.lastFormIndex = lastFormIndex;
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
