/*
 * Holds one car offered by a partner as JavaFX properties so views can bind to them. These cover a
 * name, three season prices, an active flag, a calendar and four free texts. Edits go through a
 * work copy: createWorkCopy builds it from the current values, reset pushes the current values
 * into it, checkChanged compares the two, and applyChanges writes the copy's values back and
 * clears the changed flag. fromDTO and toDTO convert to and from the transfer object, finding the
 * car and calendar by id through the DataBase singleton.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.PartnerCarDTO;
import de.h17p.dcv.database.dto.builder.PartnerCarDTOBuilder;
import de.h17p.dcv.model.builder.PartnerCarBuilder;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;

/**
 * This class represents an car which has been selected by an partner with diverse parameters
 */
public class PartnerCar extends AbstractModelItem<PartnerCar> {
	/**
	 * Defaults to -1; toDTO passes whatever value is held on unchanged.
	 */
	private final IntegerProperty id = new SimpleIntegerProperty(-1);
	/**
	 * The text properties start as empty strings, not null, because checkChanged and isNameChanged
	 * call equals on them directly; setting one to null makes those checks throw.
	 */
	private final StringProperty name = new SimpleStringProperty("");
	private final ObjectProperty<Car> car = new SimpleObjectProperty<>();
	/**
	 * Prices are whole ints, one per SeasonType; getSeasonPrice picks among them.
	 */
	private final IntegerProperty priceLowSeason = new SimpleIntegerProperty(0);
	private final IntegerProperty priceShoulderSeason = new SimpleIntegerProperty(0);
	private final IntegerProperty pricePeakSeason = new SimpleIntegerProperty(0);
	/**
	 * May be null; toDTO then writes calendar id 0.
	 */
	private final ObjectProperty<CarCalendar> carCalendar = new SimpleObjectProperty<>();
	private final BooleanProperty active = new SimpleBooleanProperty(false);
	private final StringProperty licensePlate = new SimpleStringProperty("");
	private final StringProperty identNumber = new SimpleStringProperty("");
	private final StringProperty optionalEquipment = new SimpleStringProperty("");
	private final StringProperty miscellaneous = new SimpleStringProperty("");

	public int getId() {
		return id.get();
	}

	public IntegerProperty idProperty() {
		return id;
	}

	public void setId(int id) {
		this.id.set(id);
	}

	public String getName() {
		return name.get();
	}

	public StringProperty nameProperty() {
		return name;
	}

	public void setName(String name) {
		this.name.set(name);
	}

	/**
	 * True when this name differs from the work copy's name; a null name here throws a
	 * NullPointerException.
	 */
	public boolean isNameChanged() {
		return !getName().equals(getWorkCopy().getName());
	}

	public Car getCar() {
		return car.get();
	}

	public ObjectProperty<Car> carProperty() {
		return car;
	}

	public void setCar(Car car) {
		this.car.set(car);
	}

	public int getPriceLowSeason() {
		return priceLowSeason.get();
	}

	/**
	 * IntegerProperty.asObject() returns an ObjectProperty<Integer> bidirectionally bound to the
	 * int property, so writes through it reach the price; each call creates another wrapper.
	 */
	public ObservableValue<Integer> getObservablePriceLowSeason() {
		return priceLowSeason.asObject();
	}

	public IntegerProperty priceLowSeasonProperty() {
		return priceLowSeason;
	}

	public void setPriceLowSeason(int priceLowSeason) {
		this.priceLowSeason.set(priceLowSeason);
	}

	public int getPriceShoulderSeason() {
		return priceShoulderSeason.get();
	}

	public ObservableValue<Integer> getObservablePriceShoulderSeason() {
		return priceShoulderSeason.asObject();
	}

	public IntegerProperty priceShoulderSeasonProperty() {
		return priceShoulderSeason;
	}

	public void setPriceShoulderSeason(int priceShoulderSeason) {
		this.priceShoulderSeason.set(priceShoulderSeason);
	}

	public int getPricePeakSeason() {
		return pricePeakSeason.get();
	}

	public ObservableValue<Integer> getObservablePricePeakSeason() {
		return pricePeakSeason.asObject();
	}

	public IntegerProperty pricePeakSeasonProperty() {
		return pricePeakSeason;
	}

	public void setPricePeakSeason(int pricePeakSeason) {
		this.pricePeakSeason.set(pricePeakSeason);
	}

	public CarCalendar getCarCalendar() {
		return carCalendar.get();
	}

	public ObjectProperty<CarCalendar> carCalendarProperty() {
		return carCalendar;
	}

	public void setCarCalendar(CarCalendar carCalendar) {
		this.carCalendar.set(carCalendar);
	}

	public boolean isActive() {
		return active.get();
	}

	public BooleanProperty activeProperty() {
		return active;
	}

	public void setActive(boolean active) {
		this.active.set(active);
	}

	public String getLicensePlate() {
		return licensePlate.get();
	}

	public StringProperty licensePlateProperty() {
		return licensePlate;
	}

	public void setLicensePlate(String licensePlate) {
		this.licensePlate.set(licensePlate);
	}

	public String getIdentNumber() {
		return identNumber.get();
	}

	public StringProperty identNumberProperty() {
		return identNumber;
	}

	public void setIdentNumber(String identNumber) {
		this.identNumber.set(identNumber);
	}

	public String getOptionalEquipment() {
		return optionalEquipment.get();
	}

	public StringProperty optionalEquipmentProperty() {
		return optionalEquipment;
	}

	public void setOptionalEquipment(String optionalEquipment) {
		this.optionalEquipment.set(optionalEquipment);
	}

	public String getMiscellaneous() {
		return miscellaneous.get();
	}

	public StringProperty miscellaneousProperty() {
		return miscellaneous;
	}

	public void setMiscellaneous(String miscellaneous) {
		this.miscellaneous.set(miscellaneous);
	}

	/**
	 * Example: for SHOULDER with a shoulder price of 80, returns 80. A null seasonType makes the
	 * enum switch throw a NullPointerException. The three cases cover every SeasonType constant,
	 * and the trailing return of 0 is needed because Java requires a return after a switch
	 * statement.
	 */
	public int getSeasonPrice(SeasonType seasonType) {
		switch (seasonType) {
			case LOW:
				return getPriceLowSeason();
			case SHOULDER:
				return getPriceShoulderSeason();
			case PEAK:
				return getPricePeakSeason();
		}
		return 0;
	}

	/**
	 * Overwrites the work copy's fields with this object's values, discarding edits held there;
	 * the car is handed over as the same reference.
	 */
	@Override
	public void reset() {
		getWorkCopy().setId(getId());
		getWorkCopy().setName(getName());
		getWorkCopy().setCar(getCar());
		getWorkCopy().setPriceLowSeason(getPriceLowSeason());
		getWorkCopy().setPriceShoulderSeason(getPriceShoulderSeason());
		getWorkCopy().setPricePeakSeason(getPricePeakSeason());
		getWorkCopy().setActive(isActive());
		getWorkCopy().setLicensePlate(getLicensePlate());
		getWorkCopy().setIdentNumber(getIdentNumber());
		getWorkCopy().setOptionalEquipment(getOptionalEquipment());
		getWorkCopy().setMiscellaneous(getMiscellaneous());
	}

	/**
	 * Copies the work copy's values back into this object, then clears the changed flag through
	 * setChanged(false).
	 */
	@Override
	public void applyChanges() {
		setId(getWorkCopy().getId());
		setName(getWorkCopy().getName());
		setCar(getWorkCopy().getCar());
		setPriceLowSeason(getWorkCopy().getPriceLowSeason());
		setPriceShoulderSeason(getWorkCopy().getPriceShoulderSeason());
		setPricePeakSeason(getWorkCopy().getPricePeakSeason());
		setActive(getWorkCopy().isActive());
		setLicensePlate(getWorkCopy().getLicensePlate());
		setIdentNumber(getWorkCopy().getIdentNumber());
		setOptionalEquipment(getWorkCopy().getOptionalEquipment());
		setMiscellaneous(getWorkCopy().getMiscellaneous());
		setCarCalendar(getWorkCopy().getCarCalendar());
		setChanged(false);
	}

	/**
	 * The car is set on the built copy afterwards rather than through the builder, so both objects
	 * hold the same Car reference.
	 */
	@Override
	public PartnerCar createWorkCopy() {
		PartnerCar workCopy = new PartnerCarBuilder()
				.setId(getId())
				.setName(getName())
				.setPriceLowSeason(getPriceLowSeason())
				.setPriceShoulderSeason(getPriceShoulderSeason())
				.setPricePeakSeason(getPricePeakSeason())
				.setCarCalendar(getCarCalendar())
				.setActive(isActive())
				.setLicensePlate(getLicensePlate())
				.setIdentNumber(getIdentNumber())
				.setOptionalEquipment(getOptionalEquipment())
				.setMiscellaneous(getMiscellaneous()).build();

		workCopy.setCar(getCar());
		return workCopy;
	}

	/**
	 * Compares name, the three prices, the four free texts and the active flag with the work copy;
	 * id, car and calendar take no part. The XOR on the flags is true only when they differ, e.g.
	 * true ^ false gives true.
	 */
	@Override
	public boolean checkChanged() {
		return !getName().equals(getWorkCopy().getName())
				|| getPriceLowSeason() != getWorkCopy().getPriceLowSeason()
				|| getPriceShoulderSeason() != getWorkCopy().getPriceShoulderSeason()
				|| getPricePeakSeason() != getWorkCopy().getPricePeakSeason()
				|| !getLicensePlate().equals(getWorkCopy().getLicensePlate())
				|| !getIdentNumber().equals(getWorkCopy().getIdentNumber())
				|| !getOptionalEquipment().equals(getWorkCopy().getOptionalEquipment())
				|| !getMiscellaneous().equals(getWorkCopy().getMiscellaneous())
				|| (isActive() ^ getWorkCopy().isActive());
	}

	/**
	 * Arrays.asList returns a fixed-size list, so callers cannot add or remove entries; the nine
	 * fields listed are the same ones checkChanged compares.
	 */
	@Override
	public List<Property<?>> getChangeableFields() {
		return Arrays.asList(name, priceLowSeason, priceShoulderSeason, pricePeakSeason, active, licensePlate, identNumber, optionalEquipment, miscellaneous);
	}

	/**
	 * Car and calendar come from DataBase lookups by the DTO's ids. identNumber is taken as is,
	 * while the other texts pass through ModelHelper.replaceUnicode.
	 */
	public static PartnerCar fromDTO(PartnerCarDTO partnerCarDTO) {
		// The texts come back as the client escaped them (ModelHelper.replaceSpecialSigns).
		return new PartnerCarBuilder().setId(partnerCarDTO.getId())
				.setName(ModelHelper.replaceUnicode(partnerCarDTO.getName()))
				.setPriceLowSeason(partnerCarDTO.getPriceLowSeason())
				.setPriceShoulderSeason(partnerCarDTO.getPriceShoulderSeason())
				.setPricePeakSeason(partnerCarDTO.getPricePeakSeason())
				.setCar(DataBase.getInstance().findCar(partnerCarDTO.getCar()))
				.setCarCalendar(DataBase.getInstance().getCarCalendar(partnerCarDTO.getCalendar()))
				.setActive(partnerCarDTO.isActive())
				.setLicensePlate(ModelHelper.replaceUnicode(partnerCarDTO.getLicensePlate()))
				.setIdentNumber(partnerCarDTO.getIdentNumber())
				.setOptionalEquipment(ModelHelper.replaceUnicode(partnerCarDTO.getOptionalEquipment()))
				.setMiscellaneous(ModelHelper.replaceUnicode(partnerCarDTO.getMiscellaneous())).build();
	}

	/**
	 * The car must be set because its id is read without a null check. A null calendar is written
	 * as id 0, and texts are passed as held.
	 */
	public static PartnerCarDTO toDTO(PartnerCar partnerCar) {
		return new PartnerCarDTOBuilder().setId(partnerCar.getId())
				.setName(partnerCar.getName())
				.setCar(partnerCar.getCar().getId())
				.setPriceLowSeason(partnerCar.getPriceLowSeason())
				.setPriceShoulderSeason(partnerCar.getPriceShoulderSeason())
				.setPricePeakSeason(partnerCar.getPricePeakSeason())
				.setActive(partnerCar.isActive())
				.setCalendar(partnerCar.getCarCalendar() == null ? 0 : partnerCar.getCarCalendar().getId())
				.setLicensePlate(partnerCar.getLicensePlate())
				.setIdentNumber(partnerCar.getIdentNumber())
				.setOptionalEquipment(partnerCar.getOptionalEquipment())
				.setMiscellaneous(partnerCar.getMiscellaneous()).build();
	}

	/**
	 * Each of these three checks compares one price with the work copy, e.g. 50 here and 60 there
	 * gives true.
	 */
	public boolean isLowSeasonPriceChanged() {
		return getPriceLowSeason() != getWorkCopy().getPriceLowSeason();
	}

	public boolean isShoulderSeasonChanged() {
		return getPriceShoulderSeason() != getWorkCopy().getPriceShoulderSeason();
	}

	public boolean isPeakSeasonChanged() {
		return getPricePeakSeason() != getWorkCopy().getPricePeakSeason();
	}

	/**
	 * Shows the car's name, so a PartnerCar without a car throws here.
	 */
	@Override
	public String toString() {
		return getCar().getName();
	}
}
