/*
 * Models an invoice as JavaFX properties so views can bind to each field, and converts it to and
 * from InvoiceDTO records and from bookings. The amount follows the item list: a listener
 * registered in the constructor recomputes it as the sum of the item totals whenever the list
 * changes. fromDTO resolves the type, partner and customer ids through the DataBase singleton and
 * parses ISO date strings. toDTO writes ids back and turns null payment dates into the formatted
 * Helpers.DATE_UNDEFINED, which InvoiceBuilder maps back to null. fromBooking drafts an interim
 * bill with a single line item for the partial payment due.
 */
package de.h17p.dcv.model.invoice;

import de.h17p.control.Helpers;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.InvoiceDTO;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.ModelHelper;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.PaymentType;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class Invoice {
	private final IntegerProperty id = new SimpleIntegerProperty();

	private final ObjectProperty<Partner> partner = new SimpleObjectProperty<>();

	private final StringProperty invoiceNumber = new SimpleStringProperty();

	private final ObjectProperty<Customer> customer = new SimpleObjectProperty<>();

	private final ObjectProperty<LocalDate> invoiceDate = new SimpleObjectProperty<>();

	private final ObjectProperty<InvoiceType> invoiceType = new SimpleObjectProperty<>();

	/**
	 * In fromBooking this is set seven days after the invoice date, while datePayed stays null
	 * until set elsewhere.
	 */
	private final ObjectProperty<LocalDate> dateOfPayment = new SimpleObjectProperty<>();

	/**
	 * Derived value, kept equal to the sum of the item totals by the listener registered in the
	 * constructor.
	 */
	private final IntegerProperty amount = new SimpleIntegerProperty();

	private final ObjectProperty<LocalDate> datePayed = new SimpleObjectProperty<>();

	/**
	 * Starts with its own empty observable list, so InvoiceBuilder.addInvoiceObjects can append
	 * without first setting a list.
	 */
	private final ListProperty<InvoiceObject> invoiceObjects = new SimpleListProperty<>(FXCollections.observableArrayList());

	private final StringProperty message = new SimpleStringProperty();

	private final StringProperty pdfPath = new SimpleStringProperty();

	/**
	 * Any add, remove or replace in invoiceObjects reruns evaluateAmount. For example, items
	 * totalling 300 and 150 set the amount to 450.
	 */
	public Invoice() {
		invoiceObjects.addListener((ListChangeListener<InvoiceObject>) c -> evaluateAmount());
	}

	/**
	 * Recomputes from scratch instead of applying the change delta, so the result does not depend
	 * on how the list was edited; an empty list gives 0.
	 */
	private void evaluateAmount() {
		List<InvoiceObject> invoiceObjects = getInvoiceObjects();
		setAmount(invoiceObjects.stream().mapToInt(InvoiceObject::getTotal).sum());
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

	public String getInvoiceNumber() {
		return invoiceNumber.get();
	}

	public StringProperty invoiceNumberProperty() {
		return invoiceNumber;
	}

	public void setInvoiceNumber(String invoiceNumber) {
		this.invoiceNumber.set(invoiceNumber);
	}

	public Customer getCustomer() {
		return customer.get();
	}

	public ObjectProperty<Customer> customerProperty() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer.set(customer);
	}

	public LocalDate getInvoiceDate() {
		return invoiceDate.get();
	}

	public ObjectProperty<LocalDate> invoiceDateProperty() {
		return invoiceDate;
	}

	public void setInvoiceDate(LocalDate invoiceDate) {
		this.invoiceDate.set(invoiceDate);
	}

	public InvoiceType getInvoiceType() {
		return invoiceType.get();
	}

	public ObjectProperty<InvoiceType> invoiceTypeProperty() {
		return invoiceType;
	}

	public void setInvoiceType(InvoiceType invoiceType) {
		this.invoiceType.set(invoiceType);
	}

	public ObservableList<InvoiceObject> getInvoiceObjects() {
		return invoiceObjects.get();
	}

	public ListProperty<InvoiceObject> invoiceObjectsProperty() {
		return invoiceObjects;
	}

	public void setInvoiceObjects(ObservableList<InvoiceObject> invoiceObjects) {
		this.invoiceObjects.set(invoiceObjects);
	}

	public LocalDate getDateOfPayment() {
		return dateOfPayment.get();
	}

	public ObjectProperty<LocalDate> dateOfPaymentProperty() {
		return dateOfPayment;
	}

	public void setDateOfPayment(LocalDate dateOfPayment) {
		this.dateOfPayment.set(dateOfPayment);
	}

	public int getAmount() {
		return amount.get();
	}

	public IntegerProperty amountProperty() {
		return amount;
	}

	/**
	 * A value set here lasts only until the item list next changes, when evaluateAmount overwrites
	 * it.
	 */
	public void setAmount(int amount) {
		this.amount.set(amount);
	}

	/**
	 * asObject gives a boxed Integer view that stays bound to amount, for code that needs an
	 * ObservableValue<Integer> rather than an IntegerProperty.
	 */
	public ObservableValue<Integer> getObservableAmount() {
		return amount.asObject();
	}

	public LocalDate getDatePayed() {
		return datePayed.get();
	}

	public ObjectProperty<LocalDate> datePayedProperty() {
		return datePayed;
	}

	public void setDatePayed(LocalDate datePayed) {
		this.datePayed.set(datePayed);
	}

	public String getPdfPath() {
		return pdfPath.get();
	}

	public StringProperty pdfPathProperty() {
		return pdfPath;
	}

	public void setPdfPath(String pdfPath) {
		this.pdfPath.set(pdfPath);
	}

	public String getMessage() {
		return message.get();
	}

	public StringProperty messageProperty() {
		return message;
	}

	public void setMessage(String message) {
		this.message.set(message);
	}

	/**
	 * Each of the three lookups asks the DataBase singleton for the object behind the stored id.
	 * The three dates must be ISO yyyy-MM-dd strings; a null or differently formatted string makes
	 * LocalDate.parse throw. No items are loaded here, so the amount is the stored value rather
	 * than a computed sum, and it stays that way until the item list changes.
	 */
	public static Invoice fromDTO(InvoiceDTO invoiceDTO) {
		return
				new InvoiceBuilder()
						.setId(invoiceDTO.getId())
						.setInvoiceType(DataBase.getInstance().findInvoiceType(invoiceDTO.getInvoiceType()))
						.setPartner(DataBase.getInstance().getPartner(invoiceDTO.getPartner()))
						.setCustomer(DataBase.getInstance().findCustomer(invoiceDTO.getCustomer()))
						.setInvoiceNumber(invoiceDTO.getInvoiceNumber())
						.setInvoiceDate(LocalDate.parse(invoiceDTO.getInvoiceDate(), DateTimeFormatter.ISO_LOCAL_DATE))
						.setDateOfPayment(LocalDate.parse(invoiceDTO.getDateOfPayment(), DateTimeFormatter.ISO_LOCAL_DATE))
						.setAmount(invoiceDTO.getAmount())
						.setDatePayed(LocalDate.parse(invoiceDTO.getDatePayed(), DateTimeFormatter.ISO_LOCAL_DATE))
						.setMessage(ModelHelper.replaceUnicode(invoiceDTO.getMessage()))
						.setPdfPath(ModelHelper.replaceUnicode(invoiceDTO.getPdfPath()))
						.build();
	}

	/**
	 * Drafts an interim bill. The id stays at the property default of 0, the number is the next
	 * one the database reports, the invoice date is today and payment is due seven days later, so
	 * an invoice issued on the 3rd of a month is due on the 10th. Adding the single line item
	 * fires the listener, so the amount equals that item's total.
	 */
	public static Invoice fromBooking(Booking booking) {
		return
				new Invoice.InvoiceBuilder()
						.setPartner(booking.getPartner())
						.setCustomer(booking.getCustomer())
						.setInvoiceNumber(DataBase.getInstance().findNextInvoiceNumber())
						.setInvoiceDate(LocalDate.now())
						.setInvoiceType(DataBase.getInstance().findInvoiceType("INTERIM_BILL"))
						.addInvoiceObjects(getInvoiceObjects(booking))
						.setDateOfPayment(LocalDate.now().plusDays(7))
						.build();
	}

	/**
	 * Always returns exactly one line item. For a PERCENT partner, the base is the summed totals
	 * of the booked cars, the accessories, the hand-over fee and the final cleaning fee; for
	 * example, cars 800, accessories 100 and fees of 50 and 50 give a base of 1000. That base and
	 * the partner's partial-payment figure go into a percent-price item. For any other payment
	 * type, the item is fixed-price with the partial payment as its price.
	 */
	private static List<InvoiceObject> getInvoiceObjects(Booking booking) {
		if (PaymentType.PERCENT.equals(booking.getPartner().getPartialPaymentType())) {
			List<InvoiceObject> invoiceObjects = new ArrayList<>();
			invoiceObjects.addAll(booking.getInvoiceCars());

			invoiceObjects.addAll(booking.getInvoiceAccessories());

			// Wrapping the two fees as fixed-price items lets their totals be summed with the cars
			// and accessories in one stream.
			invoiceObjects.add(Helpers.toInvoiceFixPriceObject(booking.getHandOverSum(), "Übergabepauschale"));
			invoiceObjects.add(Helpers.toInvoiceFixPriceObject(booking.getFinalCleanupPayment(), "Endreinigung"));

			return Collections.singletonList(new InvoicePercentPriceObject(getTitle(booking), invoiceObjects.stream().mapToInt(InvoiceObject::getTotal).sum(), booking.getPartner().getPartialPayment()));
		}
		return Collections.singletonList(new InvoiceFixPriceObject(getTitle(booking), booking.getPartner().getPartialPayment()));
	}

	/**
	 * The description names only the first booked car, followed by the booking's start and end
	 * dates in dd.MM.yyyy form. With no cars the description is empty, so the title is just the
	 * fixed prefix ending in a space.
	 */
	private static String getTitle(Booking booking) {
		String description;
		if (booking.getInvoiceCars().isEmpty()) {
			description = "";
		} else {
			description = booking.getInvoiceCars().get(0).getPartnerCar().getCar().getName() + " vom " + booking.getStartDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " bis " + booking.getEndDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
		}
		return "Abschlagszahlung für Ihre Buchung von " + description;
	}

	/**
	 * Partner, customer and invoice type are reduced to their ids, so all three must be non-null.
	 * The invoice date is formatted directly and must be set as well. Null payment dates are
	 * written as DATE_UNDEFINED.
	 */
	public static InvoiceDTO toDTO(Invoice invoice) {
		return new InvoiceDTOBuilder()
				.setId(invoice.getId())
				.setInvoiceType(invoice.getInvoiceType())
				.setPartner(invoice.getPartner().getId())
				.setCustomer(invoice.getCustomer().getId())
				.setInvoiceNumber(invoice.getInvoiceNumber())
				.setInvoiceDate(invoice.getInvoiceDate())
				.setDateOfPayment(invoice.getDateOfPayment())
				.setAmount(invoice.getAmount())
				.setDatePayed(invoice.getDatePayed())
				.setMessage(invoice.getMessage())
				.setDatePayed(invoice.getDatePayed())
				.setPdfPath(invoice.getPdfPath())
				.build();
	}

	/**
	 * Chains setters onto one Invoice. The three date setters map Helpers.DATE_UNDEFINED to null,
	 * undoing the placeholder that InvoiceDTOBuilder writes for missing dates.
	 */
	public static class InvoiceBuilder {

		private final Invoice invoice;

		public InvoiceBuilder() {
			invoice = new Invoice();
		}

		public InvoiceBuilder setId(int id) {
			invoice.setId(id);

			return this;
		}

		public InvoiceBuilder setInvoiceNumber(String invoiceNumber) {
			invoice.setInvoiceNumber(invoiceNumber);

			return this;
		}

		public InvoiceBuilder setCustomer(Customer customer) {
			invoice.setCustomer(customer);

			return this;
		}

		public InvoiceBuilder setPartner(Partner partner) {
			invoice.setPartner(partner);

			return this;
		}

		public InvoiceBuilder setInvoiceDate(LocalDate invoiceDate) {
			invoice.setInvoiceDate(Helpers.DATE_UNDEFINED.equals(invoiceDate) ? null : invoiceDate);

			return this;
		}

		public InvoiceBuilder setInvoiceType(InvoiceType invoiceType) {
			invoice.setInvoiceType(invoiceType);

			return this;
		}

		/**
		 * Appends rather than replaces. Each call fires the list listener, so the amount is
		 * recomputed before the call returns.
		 */
		public InvoiceBuilder addInvoiceObjects(List<InvoiceObject> invoiceObjects) {
			invoice.getInvoiceObjects().addAll(invoiceObjects);

			return this;
		}

		public InvoiceBuilder setDateOfPayment(LocalDate dateOfPayment) {
			invoice.setDateOfPayment(Helpers.DATE_UNDEFINED.equals(dateOfPayment) ? null : dateOfPayment);

			return this;
		}

		public InvoiceBuilder setAmount(int amount) {
			invoice.setAmount(amount);

			return this;
		}

		public InvoiceBuilder setMessage(String message) {
			invoice.setMessage(message);

			return this;
		}

		public InvoiceBuilder setDatePayed(LocalDate datePayed) {
			invoice.setDatePayed(Helpers.DATE_UNDEFINED.equals(datePayed) ? null : datePayed);

			return this;
		}

		public InvoiceBuilder setPdfPath(String pdfPath) {
			invoice.setPdfPath(pdfPath);

			return this;
		}

		public Invoice build() {
			return invoice;
		}
	}

	/**
	 * Private counterpart used by toDTO. It converts model values into the DTO's plain forms: ids
	 * for references and ISO date strings for dates.
	 */
	private static class InvoiceDTOBuilder {

		private final InvoiceDTO invoiceDTO;

		public InvoiceDTOBuilder() {
			invoiceDTO = new InvoiceDTO();
		}

		public InvoiceDTOBuilder setId(int id) {
			invoiceDTO.setId(id);
			return this;
		}

		public InvoiceDTOBuilder setInvoiceNumber(String invoiceNumber) {
			invoiceDTO.setInvoiceNumber(invoiceNumber);
			return this;
		}

		public InvoiceDTOBuilder setPartner(int partner) {
			invoiceDTO.setPartner(partner);
			return this;
		}

		public InvoiceDTOBuilder setCustomer(int customer) {
			invoiceDTO.setCustomer(customer);
			return this;
		}

		/**
		 * Unlike the two payment dates below, this has no null substitution, so a null invoice
		 * date throws NullPointerException.
		 */
		public InvoiceDTOBuilder setInvoiceDate(LocalDate invoiceDate) {
			invoiceDTO.setInvoiceDate(invoiceDate.format(DateTimeFormatter.ISO_LOCAL_DATE));
			return this;
		}

		/**
		 * Stores only the type's id; fromDTO resolves it back through DataBase.findInvoiceType.
		 */
		public InvoiceDTOBuilder setInvoiceType(InvoiceType invoiceType) {
			invoiceDTO.setInvoiceType(invoiceType.getId());

			return this;
		}

		/**
		 * Null becomes the formatted DATE_UNDEFINED, so the DTO holds a parseable ISO string that
		 * fromDTO can pass to LocalDate.parse.
		 */
		public InvoiceDTOBuilder setDateOfPayment(LocalDate dateOfPayment) {
			invoiceDTO.setDateOfPayment(dateOfPayment == null ? Helpers.DATE_UNDEFINED.format(DateTimeFormatter.ISO_LOCAL_DATE) : dateOfPayment.format(DateTimeFormatter.ISO_LOCAL_DATE));
			return this;
		}

		public InvoiceDTOBuilder setAmount(int amount) {
			invoiceDTO.setAmount(amount);
			return this;
		}

		public InvoiceDTOBuilder setMessage(String message) {
			invoiceDTO.setMessage(message);
			return this;
		}

		public InvoiceDTOBuilder setDatePayed(LocalDate datePayed) {
			invoiceDTO.setDatePayed(datePayed == null ? Helpers.DATE_UNDEFINED.format(DateTimeFormatter.ISO_LOCAL_DATE) : datePayed.format(DateTimeFormatter.ISO_LOCAL_DATE));
			return this;
		}

		public InvoiceDTOBuilder setPdfPath(String pdfPath) {
			invoiceDTO.setPdfPath(pdfPath);
			return this;
		}

		public InvoiceDTO build() {
			return invoiceDTO;
		}
	}
}
