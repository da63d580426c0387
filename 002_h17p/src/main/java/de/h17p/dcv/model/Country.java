package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.CountryDTO;

/**
 * A country with its phone area code. toString gives the name, which the country combo boxes show
 * and sort by.
 */
public class Country {

	private final int id;
	private final String name;
	private final String areaCode;

	public Country(int id, String name, String areaCode) {
		this.id = id;
		this.name = name;
		this.areaCode = areaCode;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAreaCode() {
		return areaCode;
	}

	@Override
	public String toString() {
		return name;
	}

	public static Country fromDTO(CountryDTO countryDTO) {
		return new Country(countryDTO.getId(), ModelHelper.replaceUnicode(countryDTO.getName()), countryDTO.getAreaCode());
	}
}
