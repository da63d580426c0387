/*
 * Holds an accessory as a set of JavaFX properties and supports editing through a work copy:
 * AbstractModelItem creates the copy on first access and listens to its name, description, price,
 * payment type and position, recomputing the changed flag via checkChanged. reset pushes the
 * item's values into the copy, and applyChanges pulls them back. fromDTO and toDTO convert to and
 * from the database form, each through a private builder that fills one new instance.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.AccessoryDTO;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;

public class Accessory extends AbstractModelItem<Accessory> {

	private final IntegerProperty id;
	private final StringProperty name;
	private final StringProperty description;
	private final ObjectProperty<Partner> partner;
	private final ObjectProperty<PaymentType> paymentType;
	private final IntegerProperty price;
	private final IntegerProperty position;
	private final IntegerProperty fieldIndex;

	public Accessory() {
		id = new SimpleIntegerProperty();
		name = new SimpleStringProperty("");
		description = new SimpleStringProperty("");
		partner = new SimpleObjectProperty<>();
		// New accessories default to PaymentType.INCLUSIVE, and the strings start empty rather
		// than null, so checkChanged's equals calls have a value to work on unless a null is set
		// later.
		paymentType = new SimpleObjectProperty<>(PaymentType.INCLUSIVE);
		price = new SimpleIntegerProperty();
		position = new SimpleIntegerProperty();
		fieldIndex = new SimpleIntegerProperty();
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

	public String getName() {
		return name.get();
	}

	public StringProperty nameProperty() {
		return name;
	}

	public void setName(String name) {
		this.name.set(name);
	}

	public String getDescription() {
		return description.get();
	}

	public StringProperty descriptionProperty() {
		return description;
	}

	public void setDescription(String description) {
		this.description.set(description);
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

	public PaymentType getPaymentType() {
		return paymentType.get();
	}

	public ObjectProperty<PaymentType> paymentTypeProperty() {
		return paymentType;
	}

	public void setPaymentType(PaymentType paymentType) {
		this.paymentType.set(paymentType);
	}

	public int getPrice() {
		return price.get();
	}
	
	/**
	 * Boxed view of price for APIs typed on ObservableValue<Integer>; the IntegerProperty itself
	 * is an ObservableValue<Number>.
	 */
	public ObservableValue<Integer> getObservablePrice() {
		return price.asObject();
	}

	public IntegerProperty priceProperty() {
		return price;
	}

	public void setPrice(int price) {
		this.price.set(price);
	}

	public int getPosition() {
		return position.get();
	}

	public IntegerProperty positionProperty() {
		return position;
	}

	public void setPosition(int position) {
		this.position.set(position);
	}
	
	public int getFieldIndex() {
		return fieldIndex.get();
	}
	
	public IntegerProperty fieldIndexProperty() {
		return fieldIndex;
	}
	
	public void setFieldIndex(int fieldIndex) {
		this.fieldIndex.set(fieldIndex);
	}

	/*** Implementation of abstract methods ***/
	
	@Override
	public void reset() {
		// Writing to the work copy fires its listeners, so the changed flag is recomputed against
		// the item after each of these five steps and ends false once all of them match. Id,
		// partner and field index are not reset; they keep the values taken when the copy was
		// created.
		getWorkCopy().setName(getName());
		getWorkCopy().setDescription(getDescription());
		getWorkCopy().setPrice(getPrice());
		getWorkCopy().setPaymentType(getPaymentType());
		getWorkCopy().setPosition(getPosition());
	}
	
	/**
	 * Only the five editable fields are copied back. The listeners sit on the work copy, not on
	 * this item, so these setters do not update the changed flag; apply clears it afterwards.
	 */
	@Override
	public void applyChanges() {
		setName(getWorkCopy().getName());
		setDescription(getWorkCopy().getDescription());
		setPrice(getWorkCopy().getPrice());
		setPaymentType(getWorkCopy().getPaymentType());
		setPosition(getWorkCopy().getPosition());
	}

	/**
	 * Copies every field, including id, partner and field index; the partner is the same object,
	 * not a duplicate. getWorkCopy calls this once and then attaches listeners to the copy.
	 */
	@Override
	public Accessory createWorkCopy() {
		return new AccessoryBuilder()
				.setId(getId())
				.setName(getName())
				.setDescription(getDescription())
				.setPartner(getPartner())
				.setPrice(getPrice())
				.setPaymentType(getPaymentType())
				.setPosition(getPosition())
				.setFieldIndex(getFieldIndex())
				.build();
	}
	
	/**
	 * Compares the same five fields that reset and applyChanges copy and getChangeableFields
	 * exposes; keep these four lists in step when adding an editable field.
	 */
	@Override
	public boolean checkChanged() {
		return !getName().equals(getWorkCopy().getName()) 
				|| !getDescription().equals(getWorkCopy().getDescription())
				|| getPrice() != getWorkCopy().getPrice()
				|| !getPaymentType().equals(getWorkCopy().getPaymentType())
				|| getPosition() != getWorkCopy().getPosition();
	}
	
	@Override
	public List<Property<?>> getChangeableFields() {
		return Arrays.asList(name, description, price, paymentType, position);
	}
	
	/*** Transformation to and from database values ***/
	
	public static Accessory fromDTO(AccessoryDTO accessoryDTO) {
		// Name and description pass through ModelHelper.replaceUnicode on the way in; the other
		// values are taken as stored.
		return new AccessoryBuilder()
				.setId(accessoryDTO.getId())
				.setName(ModelHelper.replaceUnicode(accessoryDTO.getName()))
				.setDescription(ModelHelper.replaceUnicode(accessoryDTO.getDescription()))
				.setPartner(accessoryDTO.getPartner())
				.setPaymentType(accessoryDTO.getPaymentType())
				.setPrice(accessoryDTO.getPrice())
				.setPosition(accessoryDTO.getPosition())
				.setFieldIndex(accessoryDTO.getFieldIndex())
				.build();
	}
	
	/**
	 * Partner is stored by id and payment type by its toTypeString form; name and description are
	 * written as they are.
	 */
	public static AccessoryDTO toDTO(Accessory accessory) {
		return new AccessoryDTOBuilder()
				.setId(accessory.getId())
				.setName(accessory.getName())
				.setDescription(accessory.getDescription())
				.setPartner(accessory.getPartner().getId())
				.setPaymentType(accessory.getPaymentType().toTypeString())
				.setPrice(accessory.getPrice())
				.setPosition(accessory.getPosition())
				.setFieldIndex(accessory.getFieldIndex())
				.build();
	}
	
	/**
	 * Each builder wraps one new Accessory and build returns that same instance, so setters called
	 * after build still change the returned object.
	 */
	private static class AccessoryBuilder {
		
		private final Accessory accessory;
		
		public AccessoryBuilder() {
			this.accessory = new Accessory();
		}
		
		public AccessoryBuilder setId(int id) {
			accessory.setId(id);
			return this;
		}
		
		public AccessoryBuilder setName(String name) {
			accessory.setName(name);
			return this;
		}
		
		public AccessoryBuilder setDescription(String description) {
			accessory.setDescription(description);
			return this;
		}

		/**
		 * Looks up the partner by id in DataBase at the moment of the call rather than storing the
		 * number.
		 */
		public AccessoryBuilder setPartner(int partnerId) {
			accessory.setPartner(DataBase.getInstance().getPartner(partnerId));
			return this;
		}
		
		public AccessoryBuilder setPartner(Partner partner) {
			accessory.setPartner(partner);
			return this;
		}
		
		public AccessoryBuilder setPrice(int price) {
			accessory.setPrice(price);
			return this;
		}
		
		public AccessoryBuilder setPosition(int sortOrder) {
			accessory.setPosition(sortOrder);
			return this;
		}

		/**
		 * Converts the stored type string with PaymentType.getPaymentType; toDTO writes it back
		 * with toTypeString.
		 */
		public AccessoryBuilder setPaymentType(String paymentType) {
			accessory.setPaymentType(PaymentType.getPaymentType(paymentType));
			return this;
		}
		
		public AccessoryBuilder setPaymentType(PaymentType paymentType) {
			accessory.setPaymentType(paymentType);
			return this;
		}
		
		public AccessoryBuilder setFieldIndex(int fieldIndex) {
			accessory.setFieldIndex(fieldIndex);
			return this;
		}
		
		public Accessory build() {
			return accessory;
		}
		
	}
	
	private static class AccessoryDTOBuilder {
		
		private final AccessoryDTO accessoryDTO;
		
		public AccessoryDTOBuilder() {
			accessoryDTO = new AccessoryDTO();
		}
		
		public AccessoryDTOBuilder setId(int id) {
			accessoryDTO.setId(id);
			return this;
		}
		
		public AccessoryDTOBuilder setPartner(int partner) {
			accessoryDTO.setPartner(partner);
			return this;
		}
		
		public AccessoryDTOBuilder setName(String name) {
			accessoryDTO.setName(name);
			return this;
		}
		
		public AccessoryDTOBuilder setDescription(String description) {
			accessoryDTO.setDescription(description);
			return this;
		}

		public AccessoryDTOBuilder setPrice(int price) {
			accessoryDTO.setPrice(price);
			return this;
		}
		
		public AccessoryDTOBuilder setPaymentType(String paymentType) {
			accessoryDTO.setPaymentType(paymentType);
			return this;
		}
		
		public AccessoryDTOBuilder setFieldIndex(int fieldIndex) {
			accessoryDTO.setFieldIndex(fieldIndex);
			return this;
		}
		
		public AccessoryDTOBuilder setPosition(int position) {
			accessoryDTO.setPosition(position);
			return this;
		}
		
		public AccessoryDTO build() {
			return accessoryDTO;
		}
		
	}
	
}
