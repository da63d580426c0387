/*
 * Builds a Season from raw values. The season type text is resolved through
 * SeasonType.getSeasonType, and the start and end strings are converted through
 * ModelHelper.mapDate, while id and the Partner reference are stored as given.
 */
package de.h17p.dcv.model.builder;

import de.h17p.dcv.model.ModelHelper;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.Season;
import de.h17p.dcv.model.SeasonType;

public class SeasonBuilder {

	private Season season;

	public SeasonBuilder() {
		season = new Season();
	}

	public SeasonBuilder setId(int id) {
		season.setId(id);
		return this;
	}

	public SeasonBuilder setPartner(Partner partner) {
		season.setPartner(partner);
		return this;
	}

	public SeasonBuilder setSeasonType(String seasonType) {
		season.setSeasonType(SeasonType.getSeasonType(seasonType));
		return this;
	}

	/**
	 * Start and end are mapped independently, and nothing here checks that start comes before end.
	 */
	public SeasonBuilder setStart(String start) {
		season.setStart(ModelHelper.mapDate(start));
		return this;
	}
	public SeasonBuilder setEnd(String end) {
		season.setEnd(ModelHelper.mapDate(end));
		return this;
	}

	public Season build() {
		return season;
	}
}
