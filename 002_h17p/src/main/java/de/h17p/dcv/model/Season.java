/*
 * Holds one season of a partner as JavaFX properties: its SeasonType and a date range from start
 * to end, both ends included. As in PartnerCar, edits go through a work copy, and createWorkCopy,
 * reset, applyChanges and checkChanged move or compare values between the two. isInSeason and
 * getDays read the range, and fromDTO and toDTO convert to and from the transfer object.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.SeasonDTO;
import de.h17p.dcv.database.dto.builder.SeasonDTOBuilder;
import de.h17p.dcv.model.builder.SeasonBuilder;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;

public class Season extends AbstractModelItem<Season> {
	private final IntegerProperty id = new SimpleIntegerProperty(-1);
	/**
	 * Filled from the DataBase's current user, so constructing a Season reads that user. fromDTO
	 * likewise assigns this partner rather than one taken from the DTO.
	 */
	private final ObjectProperty<Partner> partner = new SimpleObjectProperty<>(DataBase.getInstance().getActualUser().getPartner());
	private final ObjectProperty<SeasonType> seasonType = new SimpleObjectProperty<>();
	private final ObjectProperty<LocalDate> start = new SimpleObjectProperty<>();
	private final ObjectProperty<LocalDate> end = new SimpleObjectProperty<>();

	public Season() {

	}

	public Season(SeasonType seasonType) {
		this.seasonType.set(seasonType);
	}

	public int getId() {
		return id.get();
	}

	public IntegerProperty idProperty() {
		return id;
	}

	public void setId(int id) {
		this.id.set(id);
	}

	public Partner getPartner() {
		return partner.get();
	}

	public ObjectProperty<Partner> partnerProperty() {
		return partner;
	}

	public void setPartner(Partner partner) {
		this.partner.set(partner);
	}

	public SeasonType getSeasonType() {
		return seasonType.get();
	}

	public ObjectProperty<SeasonType> seasonTypeProperty() {
		return seasonType;
	}

	public void setSeasonType(SeasonType seasonType) {
		this.seasonType.set(seasonType);
	}

	public LocalDate getStart() {
		return start.get();
	}

	public ObjectProperty<LocalDate> startProperty() {
		return start;
	}

	public void setStart(LocalDate start) {
		this.start.set(start);
	}

	public LocalDate getEnd() {
		return end.get();
	}

	public ObjectProperty<LocalDate> endProperty() {
		return end;
	}

	public void setEnd(LocalDate end) {
		this.end.set(end);
	}

	/**
	 * Both ends count: with start 1 June and end 30 June, 30 June is in season and 1 July is not.
	 * Start and end must be set.
	 */
	public boolean isInSeason(LocalDate day) {
		return (!getStart().isAfter(day) && !day.isAfter(getEnd()));
	}

	/**
	 * Walks from start to end one day at a time, both included, so 1 to 3 June gives three dates;
	 * an end before the start gives an empty list.
	 */
	public List<LocalDate> getDays() {
		List<LocalDate> days = new ArrayList<>();
		LocalDate day = getStart();
		while (!day.isAfter(getEnd())) {
			days.add(day);
			day = day.plusDays(1);
		}
		return days;
	}

	@Override
	public List<Property<?>> getChangeableFields() {
		return Arrays.asList(id, partner, seasonType, start, end);
	}

	@Override
	public void reset() {
		getWorkCopy().setId(getId());
		getWorkCopy().setPartner(getPartner());
		getWorkCopy().setSeasonType(getSeasonType());
		getWorkCopy().setStart(getStart());
		getWorkCopy().setEnd(getEnd());
	}

	@Override
	public void applyChanges() {
		setId(getWorkCopy().getId());
		setPartner(getWorkCopy().getPartner());
		setSeasonType(getWorkCopy().getSeasonType());
		setStart(getWorkCopy().getStart());
		setEnd(getWorkCopy().getEnd());
	}

	/**
	 * Only id and partner go through the builder. Type and dates are set on the built copy, which
	 * shares the same immutable LocalDate and SeasonType values.
	 */
	@Override
	public Season createWorkCopy() {
		Season copy = new SeasonBuilder().setId(getId()).setPartner(getPartner()).build();
		copy.setSeasonType(getSeasonType());
		copy.setStart(getStart());
		copy.setEnd(getEnd());
		return copy;
	}

	/**
	 * Compares type and dates only, calling equals on the work copy's values, so those must be
	 * non-null.
	 */
	@Override
	public boolean checkChanged() {
		return !getWorkCopy().getSeasonType().equals(getSeasonType())
				|| !getWorkCopy().getStart().equals(getStart())
				|| !getWorkCopy().getEnd().equals(getEnd());
	}

	public static Season fromDTO(SeasonDTO seasonDTO) {
		return new SeasonBuilder().setId(seasonDTO.getId())
				.setPartner(DataBase.getInstance().getActualUser().getPartner())
				.setSeasonType(seasonDTO.getType())
				.setStart(seasonDTO.getStart())
				.setEnd(seasonDTO.getEnd()).build();
	}

	public static SeasonDTO toDTO(Season season) {
		return new SeasonDTOBuilder().setId(season.getId())
				.setPartner(season.getPartner())
				.setType(season.getSeasonType())
				.setStart(season.getStart())
				.setEnd(season.getEnd()).build();
	}
}
