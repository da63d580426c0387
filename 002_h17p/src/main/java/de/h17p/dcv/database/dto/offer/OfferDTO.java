package de.h17p.dcv.database.dto.offer;

import java.util.ArrayList;
import java.util.List;

/**
 * Representation of an offer. It contains basic information about the 
 * offer itself as well as two lists of invoice positions. One for cars and one for accessories.
 * 
 * @see InvoiceCarDTO
 * @see InvoiceAccessoryDTO
 *
 */
public class OfferDTO {

	private int id;
	private int partner;
	private String status;
	private int bookingRequest;
	private int customer;
	private String createDate;
	private List<InvoiceCarDTO> offerCars;
	private List<InvoiceAccessoryDTO> offerAccessories;
	private int finalCleanupPayment;
	private int handOverSum;
	private String message;

	public OfferDTO() {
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
	 * @return the customer
	 */
	public int getCustomer() {
		return customer;
	}

	/**
	 * @param customer the customer to set
	 */
	public void setCustomer(int customer) {
		this.customer = customer;
	}

	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}

	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * @return the bookingRequest
	 */
	public int getBookingRequest() {
		return bookingRequest;
	}

	/**
	 * @param bookingRequest the bookingRequest to set
	 */
	public void setBookingRequest(int bookingRequest) {
		this.bookingRequest = bookingRequest;
	}

	/**
	 * @return the createDate
	 */
	public String getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	
	/**
	 * Goes through the getter, so adding works even when no list has been set yet.
	 */
	public void addOfferCar(InvoiceCarDTO offerCar) {
		getOfferCars().add(offerCar);
	}

	/**
	 * @return the offerCars
	 */
	public List<InvoiceCarDTO> getOfferCars() {
		// Created on first access, so callers never get null back. Passing null to the setter
		// makes the next call start a new empty list.
		if (offerCars == null) {
			offerCars = new ArrayList<>();
		}
		// Returns the live list, not a copy, so changes to it change this offer.
		return offerCars;
	}

	/**
	 * @param offerCars the offerCars to set
	 */
	public void setOfferCars(List<InvoiceCarDTO> offerCars) {
		// Keeps the given list by reference; later changes made by the caller show up in the
		// offer.
		this.offerCars = offerCars;
	}

	/**
	 * Like addOfferCar, this never hits a null list because the getter creates one on demand.
	 */
	public void addOfferAccessory(InvoiceAccessoryDTO offerAccessory) {
		getOfferAccessories().add(offerAccessory);
	}
	
	/**
	 * @return the offerAccessories
	 */
	public List<InvoiceAccessoryDTO> getOfferAccessories() {
		// Created on first access, just like the car list; setting null resets it to a new empty
		// list on the next call.
		if (offerAccessories == null) {
			offerAccessories = new ArrayList<>();
		}
		return offerAccessories;
	}

	/**
	 * @param offerAccessories the offerAccessories to set
	 */
	public void setOfferAccessories(List<InvoiceAccessoryDTO> offerAccessories) {
		this.offerAccessories = offerAccessories;
	}

	public int getFinalCleanupPayment() {
		return finalCleanupPayment;
	}

	public void setFinalCleanupPayment(int finalCleanupPayment) {
		this.finalCleanupPayment = finalCleanupPayment;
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

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
