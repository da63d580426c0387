/*
 * Builds one PartnerCar by chaining setters that write straight into the instance created in the
 * constructor. build() returns that same object. The license plate, identification number,
 * optional equipment and miscellaneous text are normalised so they are never null. Id, name, the
 * Car and CarCalendar references, the three season prices and the active flag are passed through
 * unchanged.
 */
package de.h17p.dcv.model.builder;

import de.h17p.dcv.model.Car;
import de.h17p.dcv.model.CarCalendar;
import de.h17p.dcv.model.PartnerCar;

public class PartnerCarBuilder {

	private PartnerCar partnerCar;

	public PartnerCarBuilder() {
		this.partnerCar = new PartnerCar();
	}

	public PartnerCarBuilder setId(int id) {
		partnerCar.setId(id);
		return this;
	}

	public PartnerCarBuilder setName(String name) {
		partnerCar.setName(name);
		return this;
	}

	public PartnerCarBuilder setCar(Car car) {
		partnerCar.setCar(car);
		return this;
	}

	public PartnerCarBuilder setCarCalendar(CarCalendar carCalendar) {
		partnerCar.setCarCalendar(carCalendar);
		return this;
	}

	/**
	 * The three season prices are stored as plain ints. Nothing here checks their range or their
	 * order relative to each other.
	 */
	public PartnerCarBuilder setPriceLowSeason(int pricLowSeason) {
		partnerCar.setPriceLowSeason(pricLowSeason);
		return this;
	}

	public PartnerCarBuilder setPriceShoulderSeason(int priceShoulderSeason) {
		partnerCar.setPriceShoulderSeason(priceShoulderSeason);
		return this;
	}

	public PartnerCarBuilder setPricePeakSeason(int pricePeakSeason) {
		partnerCar.setPricePeakSeason(pricePeakSeason);
		return this;
	}

	public PartnerCarBuilder setActive(boolean active) {
		partnerCar.setActive(active);
		return this;
	}

	/**
	 * Null becomes an empty string here and in the three setters below, so code reading these four
	 * fields needs no null check.
	 */
	public PartnerCarBuilder setLicensePlate(String licensePlate) {
		partnerCar.setLicensePlate(licensePlate == null ? "" : licensePlate);
		return this;
	}

	public PartnerCarBuilder setIdentNumber(String identNumber) {
		partnerCar.setIdentNumber(identNumber == null ? "" : identNumber);
		return this;
	}

	public PartnerCarBuilder setOptionalEquipment(String optionalEquipment) {
		partnerCar.setOptionalEquipment(optionalEquipment == null ? "" : optionalEquipment);
		return this;
	}

	public PartnerCarBuilder setMiscellaneous(String miscellaneous) {
		partnerCar.setMiscellaneous(miscellaneous == null ? "" : miscellaneous);
		return this;
	}

	public PartnerCar build() {
		return partnerCar;
	}
}
