/*
 * Holds one rental offer as JavaFX properties: partner, customer, status, dates, car and accessory
 * invoice lines, and two fixed fees. The constructor hooks listeners on both line lists, so any
 * change to their content recomputes the date range and the rent object name, keeps partnerCar
 * equal to the first car line's car, and points each added line back at this offer. Static
 * factories create offers from a stored DTO, from nothing, or from a booking request.
 * setRentObjects splits the offer period into one car line per season and adds one line per
 * accessory. OfferBuilder fills a live Offer through its setters, and OfferDTOBuilder flattens an
 * offer into an OfferDTO.
 */
package de.h17p.dcv.model;

import de.h17p.control.Helpers;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.offer.OfferDTO;
import de.h17p.dcv.model.invoice.InvoiceAccessory;
import de.h17p.dcv.model.invoice.InvoiceCar;
import de.h17p.dcv.model.invoice.InvoiceObject;
import de.h17p.dcv.model.invoice.InvoiceType;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;

public class Offer {
	
	private int id;
	private Partner partner;
	private Customer customer;
	private InvoiceType invoiceType;
	/**
	 * The list instance is final. The setters replace its content rather than the list, so
	 * listeners and UI bindings on it stay attached.
	 */
	private final ListProperty<InvoiceCar> invoiceCars = new SimpleListProperty<InvoiceCar>(FXCollections.observableArrayList());
	private final ListProperty<InvoiceAccessory> invoiceAccessories = new SimpleListProperty<InvoiceAccessory>(FXCollections.observableArrayList());
	private final IntegerProperty handOverSum = new SimpleIntegerProperty();
	private final IntegerProperty finalCleanupPayment = new SimpleIntegerProperty();
	private BookingRequest bookingRequest;
	private final ObjectProperty<LocalDate> createDate =  new SimpleObjectProperty<LocalDate>();
	/**
	 * DATE_UNDEFINED serves setDates as the "no start yet" marker. Any line's start date replaces
	 * it.
	 */
	private final ObjectProperty<LocalDate> startDate =  new SimpleObjectProperty<LocalDate>(Helpers.DATE_UNDEFINED);
	private final ObjectProperty<LocalDate> endDate =  new SimpleObjectProperty<LocalDate>(Helpers.DATE_UNDEFINED);
	private final ObjectProperty<BookingStatus> status =  new SimpleObjectProperty<BookingStatus>();
	private final StringProperty rentObjectName = new SimpleStringProperty();
	private final ObjectProperty<PartnerCar> partnerCar = new SimpleObjectProperty<>();
	private String message;


	public Offer(){
		// Every new offer, including those made by the builders, reads its invoice type from the
		// database singleton here.
		invoiceType = DataBase.getInstance().findInvoiceType("OFFER");
		// The ChangeListener and the ListChangeListener are both notified of content changes.
		// setInvoiceCars can trigger them once for the clear and again for the addAll.
		invoiceCars.addListener((ChangeListener<ObservableList<InvoiceCar>>) (observable, oldValue, newValue) -> setDatesAndRentObject());
		invoiceCars.addListener((ListChangeListener<InvoiceCar>)this::invoiceCarsChanged);
		invoiceAccessories.addListener((ChangeListener<ObservableList<InvoiceAccessory>>) (observable, oldValue, newValue) -> setDatesAndRentObject());
		invoiceAccessories.addListener((ListChangeListener<InvoiceAccessory>) this::invoiceAccessoriesChanged);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Partner getPartner() {
		return partner;
	}

	public void setPartner(Partner partner) {
		this.partner = partner;
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public BookingStatus getStatus() {
		return status.get();
	}

	public ObjectProperty<BookingStatus> statusProperty() {
		return status;
	}

	public void setStatus(BookingStatus status) {
		this.status.set(status);
	}

	public BookingRequest getBookingRequest() {
		return bookingRequest;
	}

	public void setBookingRequest(BookingRequest bookingRequest) {
		this.bookingRequest = bookingRequest;
	}

	public LocalDate getCreateDate() {
		return createDate.get();
	}

	public ObjectProperty<LocalDate> createDateProperty() {
		return createDate;
	}

	public void setCreateDate(LocalDate createDate) {
		this.createDate.set(createDate);
	}

	public LocalDate getStartDate() {
		return startDate.get();
	}

	public ObjectProperty<LocalDate> startDateProperty() {
		return startDate;
	}

	public void setStartDate(LocalDate startDate) {
		this.startDate.set(startDate);
	}

	public LocalDate getEndDate() {
		return endDate.get();
	}

	public ObjectProperty<LocalDate> endDateProperty() {
		return endDate;
	}

	public void setEndDate(LocalDate endDate) {
		this.endDate.set(endDate);
	}

	public ObservableList<InvoiceCar> getInvoiceCars() {
		return invoiceCars.get();
	}

	public ListProperty<InvoiceCar> invoiceCarsProperty() {
		return invoiceCars;
	}

	public void setInvoiceCars(ObservableList<InvoiceCar> invoiceCars) {
		// Clearing first makes the listeners set offer to null on the old lines, and addAll then
		// sets it on the new ones. If the same line objects are passed in, they end up pointing at
		// this offer again.
		this.invoiceCars.get().clear();
		this.invoiceCars.get().addAll(invoiceCars);
	}

	public ObservableList<InvoiceAccessory> getInvoiceAccessories() {
		return invoiceAccessories.get();
	}

	public ListProperty<InvoiceAccessory> invoiceAccessoriesProperty() {
		return invoiceAccessories;
	}

	public void setInvoiceAccessories(ObservableList<InvoiceAccessory> invoiceAccessories) {
		this.invoiceAccessories.get().clear();
		this.invoiceAccessories.get().addAll(invoiceAccessories);
	}

	public int getHandOverSum() {
		return handOverSum.get();
	}

	public IntegerProperty handOverSumProperty() {
		return handOverSum;
	}

	public void setHandOverSum(int handOverSum) {
		this.handOverSum.set(handOverSum);
	}

	public int getFinalCleanupPayment() {
		return finalCleanupPayment.get();
	}

	public IntegerProperty finalCleanupPaymentProperty() {
		return finalCleanupPayment;
	}

	public void setFinalCleanupPayment(int finalCleanupPayment) {
		this.finalCleanupPayment.set(finalCleanupPayment);
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public InvoiceType getInvoiceType() {
		return invoiceType;
	}

	public void setInvoiceType(InvoiceType invoiceType){
		this.invoiceType = invoiceType;
	}

	public List<InvoiceObject> getAllOfferObjects() {
		// Builds a new list each call, ordered as cars, then accessories, then the hand-over fee
		// and the final cleanup fee. The two fee entries are always appended, even when their
		// amount is 0.
		List<InvoiceObject> allOfferObjects = new ArrayList<>(getInvoiceCars());
		allOfferObjects.addAll(getInvoiceAccessories());
		allOfferObjects.add(Helpers.toInvoiceFixPriceObject(getHandOverSum(), "Übergabepauschale"));
		allOfferObjects.add(Helpers.toInvoiceFixPriceObject(getFinalCleanupPayment(), "Endreinigung"));
		return allOfferObjects;
	}

	public String getRentObjectName() {
		return rentObjectName.get();
	}

	public StringProperty rentObjectNameProperty() {
		return rentObjectName;
	}

	public void setRentObjectName(String rentObjectName) {
		this.rentObjectName.set(rentObjectName);
	}

	public PartnerCar getPartnerCar() {
		return partnerCar.get();
	}

	public ObjectProperty<PartnerCar> partnerCarProperty() {
		return partnerCar;
	}

	public void setPartnerCar(PartnerCar partnerCar) {
		this.partnerCar.set(partnerCar);
	}

	private void setDatesAndRentObject() {
		// Dates are widened before the name is picked, so one line change updates both.
		setDates();
		// The name comes from the first car line's car if there is one, otherwise from the first
		// accessory. With both lists empty, the previous name is kept.
		if (invoiceCars.isEmpty()) {
			if (!invoiceAccessories.isEmpty()) {
				setRentObjectName(invoiceAccessories.get(0).getAccessory().getName());
			}
		} else {
			setRentObjectName(invoiceCars.get(0).getPartnerCar().getName());
		}
	}

	/**
	 * Walks from start to end inclusive, one date per day. For example, 01.07 to 03.07 gives three
	 * dates. A start after the end gives an empty list, and a null start or end date throws
	 * NullPointerException.
	 */
	public List<LocalDate> getDays() {
		List<LocalDate> days = new ArrayList<>();
		LocalDate day = getStartDate();
		while (!day.isAfter(getEndDate())) {
			days.add(day);
			day = day.plusDays(1);
		}
		return days;
	}

	private void invoiceCarsChanged(ListChangeListener.Change<? extends InvoiceCar> c) {
		// update the partnerCar property
		if (invoiceCars.isEmpty()) {
			// Clearing the list, as setInvoiceCars and setRentObjects do, passes through this
			// branch, so partnerCar is briefly null before the new lines arrive.
			setPartnerCar(null);
		} else {
			setPartnerCar(invoiceCars.get().get(0).getPartnerCar());
		}
		// A single Change can hold several add/remove steps, so each one must be visited with
		// next() before its sublists can be read.
		while (c.next()) {
			c.getAddedSubList().forEach(invoiceCar -> invoiceCar.setOffer(this));
			c.getRemoved().forEach(invoiceCar -> invoiceCar.setOffer(null));
		}
	}

	private void invoiceAccessoriesChanged(ListChangeListener.Change<? extends InvoiceAccessory> c) {
		while (c.next()) {
			c.getAddedSubList().forEach(invoiceAccessory -> invoiceAccessory.setOffer(this));
			c.getRemoved().forEach(invoiceAccessory -> invoiceAccessory.setOffer(null));
		}
	}

	private void setDates() {
		for (InvoiceCar invoiceCar : invoiceCars) {
			// set start date
			if (Helpers.DATE_UNDEFINED.equals(startDate.get())
					|| (!Helpers.DATE_UNDEFINED.equals(invoiceCar.getStartDate()) && startDate.get().isAfter(invoiceCar.getStartDate()))) {
				// While start is still DATE_UNDEFINED, the line's start is taken as is, even if
				// that start is also undefined. Afterwards, undefined line starts are ignored.
				startDate.set(invoiceCar.getStartDate());
			}
			// set end date
			if (endDate.get().isBefore(invoiceCar.getEndDate())) {
				endDate.set(invoiceCar.getEndDate());
			}
		}
		for (InvoiceAccessory invoiceAccessory : invoiceAccessories) {
			// set start date
			if (Helpers.DATE_UNDEFINED.equals(startDate.get())
					|| (!Helpers.DATE_UNDEFINED.equals(invoiceAccessory.getStartDate()) && startDate.get().isAfter(invoiceAccessory.getStartDate()))) {
				startDate.set(invoiceAccessory.getStartDate());
			}
			// set end date
			if (endDate.get().isBefore(invoiceAccessory.getEndDate())) {
				endDate.set(invoiceAccessory.getEndDate());
			}
		}
	}

	/*******************************************************************************************************************
	 * Static Methods
	 ******************************************************************************************************************/
	public static Offer fromDTO(OfferDTO offerDTO) {
		// No start or end date is read from the DTO. Both stay at their defaults and are then
		// widened by setDates as the accessory lines and then the car lines are added.
		return new Offer.OfferBuilder()
				.setId(offerDTO.getId())
				.setPartner(DataBase.getInstance().getPartner(offerDTO.getPartner()))
				.setCustomer(DataBase.getInstance().findCustomer(offerDTO.getCustomer()))
				.setStatus(BookingStatus.getBookingStatus(offerDTO.getStatus()))
				.setBookingRequest(DataBase.getInstance().findBookingRequest(offerDTO.getBookingRequest()))
				.setCreateDate(LocalDate.parse(offerDTO.getCreateDate(), DateTimeFormatter.ISO_LOCAL_DATE))
				.setInvoiceAccessories(FXCollections.observableList(offerDTO.getOfferAccessories().stream().map(InvoiceAccessory::fromDTO).collect(Collectors.toList())))
				.setInvoiceCars(FXCollections.observableList(offerDTO.getOfferCars().stream().map(InvoiceCar::fromDTO).collect(Collectors.toList())))
				.setHandOverSum(offerDTO.getHandOverSum())
				.setFinalCleanupPayment(offerDTO.getFinalCleanupPayment())
				.setMessage(ModelHelper.replaceUnicode(offerDTO.getMessage()))
				.build();
	}

	/**
	 * Partner, customer, status and create date must be non-null, because their ids, text or
	 * formatting are read directly. A missing booking request is written as id 0.
	 */
	public static OfferDTO toDTO(Offer offer) {
		return new OfferDTOBuilder()
				.setPartner(offer.getPartner().getId())
				.setCustomer(offer.getCustomer().getId())
				.setStatus(offer.getStatus().toString())
				.setBooking(offer.getBookingRequest())
				.setCreateDate(offer.getCreateDate())
				.setAccessories(offer.getInvoiceAccessories())
				.setOfferCars(offer.getInvoiceCars())
				.setAccessories(offer.getInvoiceAccessories())
				.setHandOverSum(offer.getHandOverSum())
				.setFinalCleanupPayment(offer.getFinalCleanupPayment())
				.setMessage(offer.getMessage())
				.build();
	}

	/**
	 * With no invoice lines, the dates stay as set: for example, created on the 1st, the offer
	 * runs from the 8th to the 22nd, which is 15 days inclusive. Both fees are copied from the
	 * current user's partner.
	 */
	public static Offer fromScratch(Customer customer) {
		Partner partner = DataBase.getInstance().getActualUser().getPartner();
		return new OfferBuilder()
				.setPartner(partner)
				.setStatus(BookingStatus.OFFERED)
				.setStartDate(LocalDate.now().plusDays(7))
				.setEndDate(LocalDate.now().plusDays(21))
				.setCreateDate(LocalDate.now())
				.setCustomer(customer)
				.setHandOverSum(partner.getHandOverSum())
				.setFinalCleanupPayment(partner.getFinalCleanupPayment())
				.setMessage("")
				.build();
	}

	/**
	 * The dates must be on the offer before setRentObjects runs, because it reads them to split
	 * the period into season lines.
	 */
	public static Offer fromBookingRequest(BookingRequest bookingRequest) {
		Partner partner = DataBase.getInstance().getActualUser().getPartner();
		PartnerCar partnerCar = bookingRequest.getPartnerCar();
		ObservableList<Accessory> bookedAccessories = bookingRequest.getAccessories();
		Offer offer = new Offer.OfferBuilder()
				.setPartner(partner)
				.setStatus(BookingStatus.OFFERED)
				.setStartDate(bookingRequest.getStartDate())
				.setEndDate(bookingRequest.getEndDate())
				.setCreateDate(LocalDate.now())
				.setCustomer(bookingRequest.getCustomer())
				.setBookingRequest(bookingRequest)
				.setHandOverSum(partner.getHandOverSum())
				.setFinalCleanupPayment(partner.getFinalCleanupPayment())
				.setMessage("")
				.build();
		setRentObjects(offer, partnerCar, bookedAccessories);
		return offer;
	}

	/**
	 * Sets the rent objects of an existing offer using the given partner car and booked accessories
	 * @param offer            the currently processed offer
	 * @param partnerCar       the booked car
	 * @param bookedAccessories the accessories booked
	 */
	public static void setRentObjects(Offer offer, PartnerCar partnerCar, ObservableList<Accessory> bookedAccessories) {
		// Both lists are emptied first, so a repeated call replaces the lines rather than adding
		// to them. Clearing also detaches the old lines from this offer.
		offer.getInvoiceCars().clear();
		offer.getInvoiceAccessories().clear();
		ObservableList<InvoiceCar> invoiceCars = createInvoiceCars(offer.getStartDate(), offer.getEndDate(), partnerCar);
		// Adds up the day counts of the season lines, which together cover every day in the range.
		// For example, 14 low days plus 3 peak days gives 17, and each accessory line uses this
		// number.
		int days = invoiceCars.stream().map(InvoiceObject::getDays).reduce(0, (total, toAdd) -> total += toAdd);
		ObservableList<InvoiceAccessory> invoiceAccessories = FXCollections.observableArrayList();
		// Every accessory in the database gets a line, booked or not. Only the booked ones receive
		// count 1 in updateAccessoryOffer, and the rest keep whatever count the InvoiceAccessory
		// constructor gives them.
		DataBase.getInstance().findAccessories().forEach(accessory -> {
			InvoiceAccessory invoiceAccessory = new InvoiceAccessory(accessory);
			boolean booked = bookedAccessories.stream().anyMatch(bookingAccessory -> bookingAccessory.equals(accessory));
			updateAccessoryOffer(invoiceAccessory, days, offer.getStartDate(), offer.getEndDate(), booked);
			invoiceAccessories.add(invoiceAccessory);
		});
		// The new lines lie inside the offer's range, so the setDates pass triggered here does not
		// move start or end.
		offer.setInvoiceCars(invoiceCars);
		offer.setInvoiceAccessories(invoiceAccessories);
	}

	private static ObservableList<InvoiceCar> createInvoiceCars(LocalDate startDate, LocalDate endDate, PartnerCar partnerCar) {
		ObservableList<InvoiceCar> rentObjects = FXCollections.observableArrayList();
		// Days are grouped by season type, and each group becomes one car line. Because a HashMap
		// is iterated in no fixed order, the resulting lines are not sorted by season or date.
		Map<SeasonType, List<LocalDate>> seasonDays = new HashMap<>();
		LocalDate day = startDate;
		// A start after the end produces no days, so no car lines, and the total day count becomes
		// 0.
		while (!day.isAfter(endDate)) {
			switch (getSeason(day)) {
				case SHOULDER -> seasonDays.computeIfAbsent(SeasonType.SHOULDER, season -> new ArrayList<>()).add(day);
				case PEAK -> seasonDays.computeIfAbsent(SeasonType.PEAK, season -> new ArrayList<>()).add(day);
				// Any season type other than SHOULDER or PEAK is booked at the LOW rate.
				default -> seasonDays.computeIfAbsent(SeasonType.LOW, season -> new ArrayList<>()).add(day);
			}
			day = day.plusDays(1);
		}
		seasonDays.forEach((season, days) -> {
			InvoiceCar invoiceCar = new InvoiceCar(season);
			updateSeasonCar(invoiceCar, days, season, partnerCar);
			rentObjects.add(invoiceCar);
		});
		return rentObjects;
	}

	private static SeasonType getSeason(LocalDate day) {
		// The season list is fetched again for every day of the range.
		ObservableList<Season> seasons = DataBase.getInstance().findSeasons();
		for (Season season : seasons) {
			// The first matching season wins, so overlapping seasons resolve by list order. A day
			// outside every season is LOW.
			if (season.isInSeason(day)) {
				return season.getSeasonType();
			}
		}
		return SeasonType.LOW;
	}

	private static void updateSeasonCar(InvoiceCar invoiceCar, List<LocalDate> seasonDays, SeasonType season, PartnerCar partnerCar) {
		invoiceCar.setPartnerCar(partnerCar);
		invoiceCar.setPrice(partnerCar.getSeasonPrice(season));
		// Days and factor are both the number of days in this season group, so the line is charged
		// price times days.
		invoiceCar.setDays(seasonDays.size());
		invoiceCar.setFactor(seasonDays.size());
		// The start is the first and the end the last day of the group, even if the days are not
		// consecutive. For example, low 01.07–02.07, peak 03.07, low 04.07 gives a low line from
		// 01.07 to 04.07 with 3 days. The fallback to today only applies to an empty group, which
		// createInvoiceCars never passes.
		invoiceCar.setStartDate(seasonDays.size() == 0 ? LocalDate.now() : seasonDays.get(0));
		invoiceCar.setEndDate(seasonDays.size() == 0 ? LocalDate.now() : seasonDays.get(seasonDays.size() - 1));
		invoiceCar.setTitle("Grundmiete Fahrzeug: "
				+ partnerCar.getCar().getName() + " von "
				+ invoiceCar.getStartDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " bis "
				+ invoiceCar.getEndDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " (" + seasonDays.size()
				+ " Tage " + season.getDescription() + ")");
	}

	/**
	 * Sets days and dates on the line whether or not the accessory is booked. Only the count and
	 * factor depend on booked.
	 */
	public static void updateAccessoryOffer(InvoiceAccessory accessory, int days, LocalDate startDate, LocalDate endDate, boolean booked) {
		accessory.setDays(days);
		accessory.setStartDate(startDate);
		accessory.setEndDate(endDate);
		if (PaymentType.PER_DAY.equals(accessory.getPaymentType())) {
			// The date range is appended to the current title, so the title text depends on what
			// the line already had before this call.
			accessory.setTitle(accessory.getTitle() + " von "
					+ accessory.getStartDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " bis "
					+ accessory.getEndDate().format(DateTimeFormatter.ofPattern("dd.MM.yyyy")) + " (" + days
					+ " Tage)");
		}
		if (booked) {
			accessory.setCount(1);
			// the factor follows the count as the offer dialog's counter sets it: per day, count * days
			accessory.setFactor(PaymentType.PER_DAY.equals(accessory.getPaymentType()) ? days : 1);
		}
	}

	/********************************************************************************************
	 * class used to build OfferDTOs
	 ********************************************************************************************/
	public static final class OfferDTOBuilder {
		/**
		 * Created once per builder, and build hands out this same instance.
		 */
		private OfferDTO offerDTO;

		public OfferDTOBuilder() {
			offerDTO = new OfferDTO();
		}

		public OfferDTOBuilder setPartner(int partner) {
			offerDTO.setPartner(partner);
			return this;
		}

		public OfferDTOBuilder setCustomer(int customer) {
			offerDTO.setCustomer(customer);
			return this;
		}

		public OfferDTOBuilder setStatus(String status) {
			offerDTO.setStatus(status);
			return this;
		}

		public OfferDTOBuilder setOfferCars(List<InvoiceCar> invoiceCars) {
			offerDTO.setOfferCars(invoiceCars.stream().map(InvoiceCar::toDTO).collect(Collectors.toList()));
			return this;
		}

		public OfferDTOBuilder setAccessories(List<InvoiceAccessory> accessories) {
			offerDTO.setOfferAccessories(accessories.stream().map(InvoiceAccessory::toDTO).collect(Collectors.toList()));
			return this;
		}

		public OfferDTOBuilder setHandOverSum(int handOverSum) {
			offerDTO.setHandOverSum(handOverSum);
			return this;
		}

		public OfferDTOBuilder setFinalCleanupPayment(int finalCleanupPaymment) {
			offerDTO.setFinalCleanupPayment(finalCleanupPaymment);
			return this;
		}

		public OfferDTOBuilder setBooking(BookingRequest booking) {
			// The DTO stores only the booking request's id, using 0 when there is none.
			offerDTO.setBookingRequest(booking == null ? 0 : booking.getId());
			return this;
		}

		public OfferDTOBuilder setCreateDate(LocalDate createDate) {
			// For a LocalDate, ISO_DATE writes yyyy-MM-dd without an offset, which is the same
			// form fromDTO parses with ISO_LOCAL_DATE.
			offerDTO.setCreateDate(createDate.format(DateTimeFormatter.ISO_DATE));
			return this;
		}

		public OfferDTOBuilder setMessage(String comment) {
			offerDTO.setMessage(comment);
			return this;
		}

		public OfferDTO build() {
			return offerDTO;
		}
	}

	/********************************************************************************************
	 * class used to build Offer objects
	 ********************************************************************************************/
	public static final class OfferBuilder {
		/**
		 * Each builder setter writes straight into this live Offer, so the list listeners fire
		 * while it is being built. Calling build repeatedly returns the same object.
		 */
		private final Offer offer;


		public OfferBuilder() {
			offer = new Offer();
		}

		public OfferBuilder setId(int id) {
			offer.setId(id);
			return this;
		}

		public OfferBuilder setPartner(Partner partner) {
			offer.setPartner(partner);
			return this;
		}

		public OfferBuilder setCustomer(Customer customer) {
			offer.setCustomer(customer);
			return this;
		}

		public OfferBuilder setStatus(BookingStatus status) {
			offer.setStatus(status);
			return this;
		}

		public OfferBuilder setInvoiceCars(ObservableList<InvoiceCar> invoiceCars) {
			// Because every set of lines triggers setDates, fromBookingRequest and fromScratch set
			// the dates before any lines are added.
			offer.setInvoiceCars(invoiceCars);
			return this;
		}

		public OfferBuilder setInvoiceAccessories(ObservableList<InvoiceAccessory> accessories) {
			offer.setInvoiceAccessories(accessories);
			return this;
		}

		public OfferBuilder setHandOverSum(int handOverSum) {
			offer.setHandOverSum(handOverSum);
			return this;
		}

		public OfferBuilder setFinalCleanupPayment(int finalCleanupPayment) {
			offer.setFinalCleanupPayment(finalCleanupPayment);
			return this;
		}

		public OfferBuilder setBookingRequest(BookingRequest bookingRequest) {
			offer.setBookingRequest(bookingRequest);
			return this;
		}

		public OfferBuilder setStartDate(LocalDate createDate) {
			offer.setStartDate(createDate);
			return this;
		}

		public OfferBuilder setEndDate(LocalDate createDate) {
			offer.setEndDate(createDate);
			return this;
		}

		public OfferBuilder setCreateDate(LocalDate createDate) {
			offer.setCreateDate(createDate);
			return this;
		}

		public OfferBuilder setMessage(String message) {
			offer.setMessage(message);
			return this;
		}

		public Offer build() {
			return offer;
		}
	}
}
