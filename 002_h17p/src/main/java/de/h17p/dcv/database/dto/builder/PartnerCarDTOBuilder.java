/*
 * Fills one PartnerCarDTO through chained setters. Each setter writes its value straight into the
 * object made in the constructor and returns the builder for the next call, so the calls can come
 * in any order. build then returns that same object. The car and the calendar are set as plain int
 * ids, and the three season prices as separate ints.
 */
package de.h17p.dcv.database.dto.builder;

import de.h17p.dcv.database.dto.PartnerCarDTO;

public class PartnerCarDTOBuilder {

	private final PartnerCarDTO partnerCarDTO;
	
	public PartnerCarDTOBuilder() {
		partnerCarDTO = new PartnerCarDTO();
	}

	public PartnerCarDTOBuilder setId(int id) {
		partnerCarDTO.setId(id);
		return this;
	}

	public PartnerCarDTOBuilder setName(String name) {
		partnerCarDTO.setName(name);
		return this;
	}
	
	public PartnerCarDTOBuilder setCar(int car) {
		partnerCarDTO.setCar(car);
		return this;
	}
	
	public PartnerCarDTOBuilder setPriceLowSeason(int priceLowSeason) {
		partnerCarDTO.setPriceLowSeason(priceLowSeason);
		return this;
	}

	public PartnerCarDTOBuilder setPriceShoulderSeason(int priceShoulderSeason) {
		partnerCarDTO.setPriceShoulderSeason(priceShoulderSeason);
		return this;
	}

	public PartnerCarDTOBuilder setPricePeakSeason(int pricePeakSeason) {
		partnerCarDTO.setPricePeakSeason(pricePeakSeason);
		return this;
	}

	public PartnerCarDTOBuilder setActive(boolean active) {
		partnerCarDTO.setActive(active);
		return this;
	}

	/**
	 * The argument is a calendar id, stored as given with no lookup or check.
	 */
	public PartnerCarDTOBuilder setCalendar(int calendarId) {
		partnerCarDTO.setCalendar(calendarId);
		return this;
	}
	
	public PartnerCarDTOBuilder setLicensePlate(String licensePlate) {
		partnerCarDTO.setLicensePlate(licensePlate);
		return this;
	}

	/**
	 * @param identNumber
	 * @return {@link PartnerCarDTOBuilder}
	 */
	public PartnerCarDTOBuilder setIdentNumber(String identNumber) {
		partnerCarDTO.setIdentNumber(identNumber);
		return this;
	}
	
	public PartnerCarDTOBuilder setOptionalEquipment(String optionalEquipment) {
		partnerCarDTO.setOptionalEquipment(optionalEquipment);
		return this;
	}

	public PartnerCarDTOBuilder setMiscellaneous(String miscellaneous) {
		partnerCarDTO.setMiscellaneous(miscellaneous);
		return this;
	}
	
	/**
	 * No setter has to be called first and nothing is validated. The object returned is the one
	 * the setters wrote to, so it stays shared with this builder.
	 */
	public PartnerCarDTO build() {
		return partnerCarDTO;
	}
}
