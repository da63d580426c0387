package de.h17p.dcv.database.dto.offer;

/**
 * Car position of an offer or a booking. The season is LOW, SHOULDER or PEAK, the dates are
 * ISO local date text (yyyy-MM-dd).
 */
public class InvoiceCarDTO {

	private int id;
	private int offer;
	private int booking;
	private int partnerCar;
	private String season;
	private int price;
	private int discount;
	private String startDate;
	private String endDate;

	public InvoiceCarDTO() {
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
	 * @return the offer
	 */
	public int getOffer() {
		return offer;
	}

	/**
	 * @param offer the offer to set
	 */
	public void setOffer(int offer) {
		this.offer = offer;
	}

	/**
	 * @return the booking
	 */
	public int getBooking() {
		return booking;
	}

	/**
	 * @param booking the booking to set
	 */
	public void setBooking(int booking) {
		this.booking = booking;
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
	 * @return the season
	 */
	public String getSeason() {
		return season;
	}

	/**
	 * @param season the season to set
	 */
	public void setSeason(String season) {
		this.season = season;
	}

	/**
	 * @return the price
	 */
	public int getPrice() {
		return price;
	}

	/**
	 * @param price the price to set
	 */
	public void setPrice(int price) {
		this.price = price;
	}

	/**
	 * @return the discount
	 */
	public int getDiscount() {
		return discount;
	}

	/**
	 * @param discount the discount to set
	 */
	public void setDiscount(int discount) {
		this.discount = discount;
	}

	/**
	 * @return the startDate
	 */
	public String getStartDate() {
		return startDate;
	}

	/**
	 * @param startDate the startDate to set
	 */
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	/**
	 * @return the endDate
	 */
	public String getEndDate() {
		return endDate;
	}

	/**
	 * @param endDate the endDate to set
	 */
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
