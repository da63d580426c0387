package de.h17p.dcv.database.dto.builder;

import de.h17p.dcv.database.dto.SeasonDTO;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.SeasonType;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class SeasonDTOBuilder {

	private SeasonDTO seasonDTO;

	public SeasonDTOBuilder() {
		seasonDTO = new SeasonDTO();
	}

	/**
	 * @param id
	 * @return {@link SeasonDTOBuilder}
	 */
	public SeasonDTOBuilder setId(int id) {
		seasonDTO.setId(id);
		return this;
	}

	/**
	 * @param partner
	 * @return {@link SeasonDTOBuilder}
	 */
	public SeasonDTOBuilder setPartner(Partner partner) {
		// Only the partner's id is kept, and a null partner throws a NullPointerException here.
		seasonDTO.setPartner(partner.getId());
		return this;
	}

	/**
	 * @param type
	 * @return {@link SeasonDTOBuilder}
	 */
	public SeasonDTOBuilder setType(SeasonType type) {
		// Both fields come from the one enum constant, so type and description always match; a
		// null type throws.
		seasonDTO.setType(type.toString());
		seasonDTO.setDescription(type.getDescription());
		return this;
	}

	/**
	 * @param start - LocalDate
	 * @return {@link SeasonDTOBuilder}
	 */
	public SeasonDTOBuilder setStart(LocalDate start) {
		// Stored as ISO local date text (year-month-day); a null date throws a
		// NullPointerException.
		seasonDTO.setStart(start.format(DateTimeFormatter.ISO_LOCAL_DATE));
		return this;
	}

	/**
	 * @param end - LocalDate
	 * @return {@link SeasonDTOBuilder}
	 */
	public SeasonDTOBuilder setEnd(LocalDate end) {
		seasonDTO.setEnd(end.format(DateTimeFormatter.ISO_LOCAL_DATE));
		return this;
	}
	
	public SeasonDTO build() {
		return seasonDTO;
	}
}
