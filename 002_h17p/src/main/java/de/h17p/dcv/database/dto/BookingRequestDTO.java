package de.h17p.dcv.database.dto;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Representation of a booking request. The booked accessories are held as ids and come as
 * repeated accessory elements; fields holds the form fields of the booking as JSON.
 */
public class BookingRequestDTO {

	private int id;
	private int partnerCar;
	private int customer;
	private int wpBookingId;
	private int calendarId;
	private LocalDate startDate;
	private LocalDate endDate;
	private LocalDate createDate;
	private String status;
	private String customerMessage;
	private String fields;
	private boolean read;
	private List<Integer> accessories;

	public BookingRequestDTO() {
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
	 * @return the partnerCar
	 */
	public int getPartnerCar() {
		return partnerCar;
	}

	/**
	 * @param partnerCar the partnerCar to set
	 */
	public void setPartnerCar(int partnerCar) {
		this.partnerCar = partnerCar;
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
	 * @return the wpBookingId
	 */
	public int getWpBookingId() {
		return wpBookingId;
	}

	/**
	 * @param wpBookingId the wpBookingId to set
	 */
	public void setWpBookingId(int wpBookingId) {
		this.wpBookingId = wpBookingId;
	}

	/**
	 * @return the calendarId
	 */
	public int getCalendarId() {
		return calendarId;
	}

	/**
	 * @param calendarId the calendarId to set
	 */
	public void setCalendarId(int calendarId) {
		this.calendarId = calendarId;
	}

	/**
	 * @return the startDate
	 */
	public LocalDate getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(LocalDate startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public LocalDate getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(LocalDate endDate) {
		this.endDate = endDate;
	}

	/**
	 * @return the createDate
	 */
	public LocalDate getCreateDate() {
		return createDate;
	}

	/**
	 * @param createDate the createDate to set
	 */
	public void setCreateDate(LocalDate createDate) {
		this.createDate = createDate;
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
	 * @return the customerMessage
	 */
	public String getCustomerMessage() {
		return customerMessage;
	}

	/**
	 * @param customerMessage the customerMessage to set
	 */
	public void setCustomerMessage(String customerMessage) {
		this.customerMessage = customerMessage;
	}

	/**
	 * @return the fields
	 */
	public String getFields() {
		return fields;
	}

	/**
	 * @param fields the fields to set
	 */
	public void setFields(String fields) {
		this.fields = fields;
	}

	/**
	 * @param read the read to set
	 */
	public void setRead(boolean read) {
		this.read = read;
	}

	/**
	 * Adds the id of one accessory element; the getter creates the list on first use.
	 */
	public void addAccessory(int accessory) {
		getAccessories().add(accessory);
	}

	/**
	 * @return the accessories, created on first access and never null
	 */
	public List<Integer> getAccessories() {
		if (accessories == null) {
			accessories = new ArrayList<>();
		}
		return accessories;
	}

	/**
	 * @param accessories the accessories to set
	 */
	public void setAccessories(List<Integer> accessories) {
		this.accessories = accessories;
	}
}
