/*
 * Names the three price seasons, each with the code that toString returns and a German
 * description.
 */
package de.h17p.dcv.model;

public enum SeasonType {
	LOW("LOW", "Nebensaison"), SHOULDER("SHOULDER", "Zwischensaison"), PEAK("PEAK", "Hauptsaison");

	private final String type;
	private final String description;

	SeasonType(String type, String description) {
		this.type = type;
		this.description = description;
	}

	@Override
	public String toString() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Matches case-insensitively; unknown codes return null, and a null argument throws.
	 */
	public static SeasonType getSeasonType(String type) {
		switch (type.toUpperCase()) {
			case "LOW":
				return LOW;
			case "SHOULDER":
				return SHOULDER;
			case "PEAK":
				return PEAK;
		}
		return null;
	}
}
