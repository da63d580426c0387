/*
 * Holds a postal address as JavaFX properties, keeps a derived street line in sync, and supports
 * editing through the work copy of AbstractModelItem. Changes to the copy's six editable fields
 * recompute the changed flag; reset pushes values into the copy and applyChanges pulls them back.
 * fromDTO and toDTO convert to and from the database form, with the country resolved by id.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.AddressDTO;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

public class Address extends AbstractModelItem<Address> {

	private final IntegerProperty id;
	private final StringProperty street;
	private final StringProperty houseNumber;
	private final StringProperty additional;
	private final StringProperty postalCode;
	private final StringProperty town;
	private final ObjectProperty<Country> country;
	/**
	 * Derived from street, house number and additional by createStreetLine; it is not copied by
	 * createWorkCopy, reset, applyChanges or checkChanged, since each instance derives its own.
	 */
	private final StringProperty streetLine;

	public Address() {
		id = new SimpleIntegerProperty();
		street = new SimpleStringProperty("");
		houseNumber = new SimpleStringProperty("");
		additional = new SimpleStringProperty("");
		postalCode = new SimpleStringProperty("");
		town = new SimpleStringProperty("");
		// Every new Address, including work copies and builder instances, asks the database for
		// its country list and takes the first entry as the default; an empty list makes get(0)
		// throw.
		country = new SimpleObjectProperty<>(DataBase.getInstance().getCountries().get(0));
		// Starts null, not empty: the listeners fire only when a value really changes, so an
		// address whose street, number and additional stay empty keeps a null street line.
		streetLine = new SimpleStringProperty();

		street.addListener((observable, oldValue, newValue) -> createStreetLine());
		houseNumber.addListener((observable, oldValue, newValue) -> createStreetLine());
		additional.addListener((observable, oldValue, newValue) -> createStreetLine());
	}

	/*** Property-Access ***/

	public int getId() {
		return id.get();
	}

	public IntegerProperty idProperty() {
		return id;
	}

	public void setId(int id) {
		this.id.set(id);
	}

	public String getStreet() {
		return street.get();
	}

	public StringProperty streetProperty() {
		return street;
	}

	public void setStreet(String street) {
		this.street.set(street);
	}

	public String getHouseNumber() {
		return houseNumber.get();
	}

	public StringProperty houseNumberProperty() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber.set(houseNumber);
	}

	public String getAdditional() {
		return additional.get();
	}

	public StringProperty additionalProperty() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional.set(additional);
	}

	public String getPostalCode() {
		return postalCode.get();
	}

	public StringProperty postalCodeProperty() {
		return postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode.set(postalCode);
	}

	public String getTown() {
		return town.get();
	}

	public StringProperty townProperty() {
		return town;
	}

	public void setTown(String town) {
		this.town.set(town);
	}

	public Country getCountry() {
		return country.get();
	}

	public ObjectProperty<Country> countryProperty() {
		return country;
	}

	public void setCountry(Country country) {
		this.country.set(country);
	}

	public String getStreetLine() {
		return streetLine.get();
	}

	public StringProperty streetLineProperty() {
		return streetLine;
	}

	public void setStreetLine(String streetLine) {
		this.streetLine.set(streetLine);
	}

	/*** Implementation of abstract methods ***/
	
	@Override
	public void reset() {
		// Each set on the work copy fires its listeners, recomputing the changed flag and the
		// copy's own street line; once all six fields match, the flag is false. Id is left as it
		// is.
		getWorkCopy().setStreet(getStreet());
		getWorkCopy().setHouseNumber(getHouseNumber());
		getWorkCopy().setAdditional(getAdditional());
		getWorkCopy().setPostalCode(getPostalCode());
		getWorkCopy().setTown(getTown());
		getWorkCopy().setCountry(getCountry());
	}

	/**
	 * Setting street, number or additional here rebuilds this item's street line. The changed flag
	 * is not touched, because it only listens to the work copy; apply clears it.
	 */
	@Override
	public void applyChanges() {
		setStreet(getWorkCopy().getStreet());
		setHouseNumber(getWorkCopy().getHouseNumber());
		setAdditional(getWorkCopy().getAdditional());
		setPostalCode(getWorkCopy().getPostalCode());
		setTown(getWorkCopy().getTown());
		setCountry(getWorkCopy().getCountry());
	}
	
	/**
	 * Copies id and the six editable fields; the street line follows from the builder's setters,
	 * and the country is the same object.
	 */
	@Override
	public Address createWorkCopy() {
		return new AddressBuilder()
				.setId(getId())
				.setStreet(getStreet())
				.setHouseNumber(getHouseNumber())
				.setAdditional(getAdditional())
				.setPostalCode(getPostalCode())
				.setTown(getTown())
				.setCountry(getCountry())
				.build();
	}
	
	@Override
	public List<Property<?>> getChangeableFields() {
		return Arrays.asList(street, houseNumber, additional, postalCode, town, country);
	}

	/**
	 * Compares the same six fields that reset, applyChanges and getChangeableFields handle; keep
	 * these lists in step when adding an editable field.
	 */
	@Override
	public boolean checkChanged() {
		return !getWorkCopy().getStreet().equals(getStreet())
				|| !getWorkCopy().getHouseNumber().equals(getHouseNumber())
				|| !getWorkCopy().getAdditional().equals(getAdditional())
				|| !getWorkCopy().getPostalCode().equals(getPostalCode())
				|| !getWorkCopy().getTown().equals(getTown())
				|| !getWorkCopy().getCountry().equals(getCountry());
	}

	/**
	 * Joins with single spaces and trims only the ends, so inner gaps remain: street "Hauptstr",
	 * an empty number and additional "Hof" give "Hauptstr  Hof" with two spaces, while only
	 * additional "Hof" gives "Hof".
	 */
	private void createStreetLine() {
		// For example, street "Hauptstr", number "5" and additional "" give "Hauptstr 5" without a
		// trailing space. A null street is rendered as empty.
		String value = ((getStreet() == null ? "" : getStreet()) + " " 
				+ (getHouseNumber() == null ? "" : getHouseNumber()) + " "
				+ (getAdditional() == null ? "" : getAdditional())).trim();

		streetLine.set(value);
	}
	
	/*** Transformation to and from database values ***/
	
	public static Address fromDTO(AddressDTO addressDTO) {
		// All text fields except the postal code pass through ModelHelper.replaceUnicode; the
		// country id is resolved through DataBase.getCountry.
		return new AddressBuilder()
				.setId(addressDTO.getId())
				.setStreet(ModelHelper.replaceUnicode(addressDTO.getStreet()))
				.setHouseNumber(ModelHelper.replaceUnicode(addressDTO.getHouseNumber()))
				.setAdditional(ModelHelper.replaceUnicode(addressDTO.getAdditional()))
				.setPostalCode(addressDTO.getPostalCode())
				.setTown(ModelHelper.replaceUnicode(addressDTO.getTown()))
				.setCountry(DataBase.getInstance().getCountry(addressDTO.getCountry()))
				.build();
	}
	
	/**
	 * Applies replaceUnicode to the same fields as fromDTO and stores the country by its id.
	 */
	public static AddressDTO toDTO(Address address) {
		return new AddressDTOBuilder()
				.setId(address.getId())
				.setStreet(ModelHelper.replaceUnicode(address.getStreet()))
				.setHouseNumber(ModelHelper.replaceUnicode(address.getHouseNumber()))
				.setAdditional(ModelHelper.replaceUnicode(address.getAdditional()))
				.setPostalCode(address.getPostalCode())
				.setTown(ModelHelper.replaceUnicode(address.getTown()))
				.setCountry(address.getCountry().getId())
				.build();
	}

	/**
	 * Public like AddressBuilder, so code outside this class can build the database form directly.
	 */
	public static class AddressDTOBuilder {

		private AddressDTO addressDTO = new AddressDTO();


		public AddressDTOBuilder setId(int id) {
			addressDTO.setId(id);
			return this;
		}

		public AddressDTOBuilder setStreet(String street) {
			addressDTO.setStreet(street);
			return this;
		}

		public AddressDTOBuilder setHouseNumber(String houseNumber) {
			addressDTO.setHouseNumber(houseNumber);
			return this;
		}

		public AddressDTOBuilder setAdditional(String additional) {
			addressDTO.setAdditional(additional);
			return this;
		}

		public AddressDTOBuilder setPostalCode(String postalCode) {
			addressDTO.setPostalCode(postalCode);
			return this;
		}

		public AddressDTOBuilder setTown(String town) {
			addressDTO.setTown(town);
			return this;
		}

		public AddressDTOBuilder setCountry(int country) {
			addressDTO.setCountry(country);
			return this;
		}

		public AddressDTO build() {
			return addressDTO;
		}

	}
	
	/**
	 * Each call changes the one Address created in the constructor, so the database country
	 * default is already set before setCountry replaces it, and build returns that same instance.
	 */
	static public class AddressBuilder {

		private final Address address;

		public AddressBuilder() {
			this.address = new Address();
		}

		public AddressBuilder setId(int id) {
			address.setId(id);
			return this;
		}

		public AddressBuilder setStreet(String street) {
			address.setStreet(street);
			return this;
		}

		public AddressBuilder setHouseNumber(String number) {
			address.setHouseNumber(number);
			return this;
		}

		public AddressBuilder setAdditional(String additional) {
			address.setAdditional(additional);
			return this;
		}

		public AddressBuilder setPostalCode(String postalCode) {
			address.setPostalCode(postalCode);
			return this;
		}

		public AddressBuilder setTown(String town) {
			address.setTown(town);
			return this;
		}

		public AddressBuilder setCountry(Country country) {
			address.setCountry(country);
			return this;
		}

		public Address build() {
			return address;
		}

	}

}
