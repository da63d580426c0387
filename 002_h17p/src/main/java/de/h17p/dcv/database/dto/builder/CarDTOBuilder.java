/*
 * Fills one CarDTO through chained setters; each writes its value straight into the object made in
 * the constructor and returns the builder.
 */
package de.h17p.dcv.database.dto.builder;

import de.h17p.dcv.database.dto.CarDTO;

public class CarDTOBuilder {

	private final CarDTO carDTO;
	
	public CarDTOBuilder() {
		carDTO = new CarDTO();
	}

	public CarDTOBuilder setId(int id) {
		carDTO.setId(id);
		return this;
	}

	public CarDTOBuilder setName(String name) {
		carDTO.setName(name);
		return this;
	}

	public CarDTOBuilder setConfigurations(String configurations) {
		carDTO.setConfigurations(configurations);
		return this;
	}

	public CarDTOBuilder setConfigurationAddOns(String configurationAddOns) {
		carDTO.setConfigurationAddOns(configurationAddOns);
		return this;
	}

	public CarDTOBuilder setShortcut(String shortcut) {
		carDTO.setShortcut(shortcut);
		return this;
	}

	public CarDTOBuilder setImage(String image) {
		carDTO.setImage(image);
		return this;
	}
	
	/**
	 * Returns the held instance, not a copy, so setters called after this still change the object
	 * already handed out.
	 */
	public CarDTO build() {
		return carDTO;
	}
}
