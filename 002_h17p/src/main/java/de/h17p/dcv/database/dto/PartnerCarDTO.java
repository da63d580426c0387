package de.h17p.dcv.database.dto;

/**
 * Car of a partner as the server sends it; car and calendar hold ids.
 */
public class PartnerCarDTO {

	private int id;
	private String name;
	private int car;
	private int priceLowSeason;
	private int priceShoulderSeason;
	private int pricePeakSeason;
	private boolean active;
	private int calendar;
	private String licensePlate;
	private String identNumber;
	private String optionalEquipment;
	private String miscellaneous;

	public PartnerCarDTO() {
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
	 * @return the car
	 */
	public int getCar() {
		return car;
	}

	/**
	 * @param car the car to set
	 */
	public void setCar(int car) {
		this.car = car;
	}

	/**
	 * @return the priceLowSeason
	 */
	public int getPriceLowSeason() {
		return priceLowSeason;
	}

	/**
	 * @param priceLowSeason the priceLowSeason to set
	 */
	public void setPriceLowSeason(int priceLowSeason) {
		this.priceLowSeason = priceLowSeason;
	}

	/**
	 * @return the priceShoulderSeason
	 */
	public int getPriceShoulderSeason() {
		return priceShoulderSeason;
	}

	/**
	 * @param priceShoulderSeason the priceShoulderSeason to set
	 */
	public void setPriceShoulderSeason(int priceShoulderSeason) {
		this.priceShoulderSeason = priceShoulderSeason;
	}

	/**
	 * @return the pricePeakSeason
	 */
	public int getPricePeakSeason() {
		return pricePeakSeason;
	}

	/**
	 * @param pricePeakSeason the pricePeakSeason to set
	 */
	public void setPricePeakSeason(int pricePeakSeason) {
		this.pricePeakSeason = pricePeakSeason;
	}

	/**
	 * @return the active
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * @param active the active to set
	 */
	public void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * @return the calendar
	 */
	public int getCalendar() {
		return calendar;
	}

	/**
	 * @param calendar the calendar to set
	 */
	public void setCalendar(int calendar) {
		this.calendar = calendar;
	}

	/**
	 * @return the licensePlate
	 */
	public String getLicensePlate() {
		return licensePlate;
	}

	/**
	 * @param licensePlate the licensePlate to set
	 */
	public void setLicensePlate(String licensePlate) {
		this.licensePlate = licensePlate;
	}

	/**
	 * @return the identNumber
	 */
	public String getIdentNumber() {
		return identNumber;
	}

	/**
	 * @param identNumber the identNumber to set
	 */
	public void setIdentNumber(String identNumber) {
		this.identNumber = identNumber;
	}

	/**
	 * @return the optionalEquipment
	 */
	public String getOptionalEquipment() {
		return optionalEquipment;
	}

	/**
	 * @param optionalEquipment the optionalEquipment to set
	 */
	public void setOptionalEquipment(String optionalEquipment) {
		this.optionalEquipment = optionalEquipment;
	}

	/**
	 * @return the miscellaneous
	 */
	public String getMiscellaneous() {
		return miscellaneous;
	}

	/**
	 * @param miscellaneous the miscellaneous to set
	 */
	public void setMiscellaneous(String miscellaneous) {
		this.miscellaneous = miscellaneous;
	}
}
