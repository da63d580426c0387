/*
 * Keeps the client-side data store of a desktop booking tool. One shared instance wraps an
 * H17PHttpClient, turns the DTOs it returns into model objects, and holds most of them in JavaFX
 * observable lists that are fetched on first use and reused afterwards. doLogin has to run first,
 * because nearly every finder and writer reads the logged-in user's partner, or that partner's id
 * or prefix. Write methods call the server first and then adjust the matching cached list, so
 * views bound to those lists see the change. Seasons, partner cars, car calendars and the
 * partner's booking form are linked: changing seasons, car prices or accessories pushes matching
 * season days or a rebuilt form to the server.
 */
package de.h17p.dcv.database;

import de.h17p.dcv.database.dto.AccessoryDTO;
import de.h17p.dcv.database.dto.BookingDTO;
import de.h17p.dcv.database.dto.BookingRequestDTO;
import de.h17p.dcv.database.dto.CarCalendarDTO;
import de.h17p.dcv.database.dto.CarDTO;
import de.h17p.dcv.database.dto.CountryDTO;
import de.h17p.dcv.database.dto.CustomerDTO;
import de.h17p.dcv.database.dto.FontTypeDTO;
import de.h17p.dcv.database.dto.FormDTO;
import de.h17p.dcv.database.dto.InvoiceDTO;
import de.h17p.dcv.database.dto.InvoiceTypeDTO;
import de.h17p.dcv.database.dto.PartnerCarDTO;
import de.h17p.dcv.database.dto.PartnerDTO;
import de.h17p.dcv.database.dto.SeasonDayDTO;
import de.h17p.dcv.database.dto.TitleDTO;
import de.h17p.dcv.database.dto.UserDTO;
import de.h17p.dcv.database.dto.UserTabDTO;
import de.h17p.dcv.database.dto.builder.PartnerCarDTOBuilder;
import de.h17p.dcv.database.dto.offer.OfferDTO;
import de.h17p.dcv.database.http.H17PHttpClient;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.Address;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Car;
import de.h17p.dcv.model.CarCalendar;
import de.h17p.dcv.model.Communication;
import de.h17p.dcv.model.Country;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.FontType;
import de.h17p.dcv.model.Form;
import de.h17p.dcv.model.ModelHelper;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.PartnerCar;
import de.h17p.dcv.model.Season;
import de.h17p.dcv.model.SeasonType;
import de.h17p.dcv.model.Title;
import de.h17p.dcv.model.User;
import de.h17p.dcv.model.UserTab;
import de.h17p.dcv.model.builder.SeasonBuilder;
import de.h17p.dcv.model.invoice.Invoice;
import de.h17p.dcv.model.invoice.InvoiceAccessory;
import de.h17p.dcv.model.invoice.InvoiceCar;
import de.h17p.dcv.model.invoice.InvoiceType;
import de.h17p.dcv.wp.booking.BookingForm;
import de.h17p.dcv.wp.booking.FieldIndices;
import de.h17p.util.StringTools;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class DataBase {

    /**
     * Suffix appended to the partner prefix to name the partner's booking form. doLogin looks the
     * form up by this name and createForm creates it under the same name, so the two must agree.
     */
    private final static String FORM_POSTFIX = "_Auswahl";
    /**
     * Singleton holder, created on the first getInstance call.
     */
    private static DataBase dataBase;
    private final H17PHttpClient httpClient = new H17PHttpClient();
    /**
     * Country cache keyed by id. An empty map means it is not loaded yet, and each of the three
     * country lookups checks for that before reading.
     */
    private final Map<Integer, Country> countries = new HashMap<>();
    private ObservableList<Title> titles;
    /**
     * Set by a successful doLogin. Most methods dereference it and its partner without a null
     * check.
     */
    private User actualUser;
    /**
     * Partner cars per partner id, filled through computeIfAbsent in findPartnerCars(Partner).
     * Each partner's list is fetched once, and the same list instance is handed out afterwards.
     */
    private final Map<Integer, ObservableList<PartnerCar>> partnerCars = new HashMap<>();
    /**
     * This and the following list caches stay null until their finder first runs. No method here
     * sets one back to null, so later server-side changes show up only through the writes made in
     * this class.
     */
    private ObservableList<Partner> partners;
    private ObservableList<BookingRequest> bookingRequests;
    private ObservableList<Booking> bookings;
    private ObservableList<Car> availableCars;
    private ObservableList<Season> seasons;
    private ObservableList<Accessory> accessories;
    private ObservableList<Offer> offers;
    private ObservableList<Invoice> invoices;
    /**
     * Car calendars by calendar id, loaded for the partner's prefix by getCarCalendars.
     */
    private Map<Integer, CarCalendar> carCalendars;
    private ObservableList<InvoiceType> invoiceTypes;
    private ObservableList<FontType> fontTypes;
    private ObservableList<Customer> customers;

    private DataBase() {
    }

    /**
     * Lazily creates the one shared instance, so all callers see the same caches and the same
     * logged-in user.
     */
    public static DataBase getInstance() {
        if (dataBase == null) dataBase = new DataBase();
        return dataBase;
    }

    public String getSoftwareValue(String softwareKey) {
        return httpClient.getSoftwareValue(softwareKey);
    }

    public String getVersion() {
        String version = getSoftwareValue("version");
        // An empty value from the server is reported as version "0".
        return version.isEmpty() ? "0" : version;
    }

    public User getActualUser() {
        return actualUser;
    }

    public Set<UserTab> findTabsForUser() {
        List<UserTabDTO> userTabDTOS = httpClient.findTabsByRole(actualUser.getRole());
        // The TreeSet orders tabs by position. Two tabs with the same position compare equal, so
        // only the first one added is kept.
        Set<UserTab> result = new TreeSet<>(Comparator.comparingInt(UserTab::getPosition));
        result.addAll(userTabDTOS.stream().map(UserTab::fromDTO).collect(Collectors.toList()));
        return result;
    }

    /**
     * Builds the session: the user, its partner with cars and optional booking form, and then the
     * car calendars' season days brought in line with the partner's seasons. If login returns
     * null, actualUser stays as it was and that value is returned.
     */
    public User doLogin(String user, String password) throws LoginFailedException {
        UserDTO userDTO = httpClient.login(user, password);
        if (userDTO != null) {
            actualUser = User.fromDTO(userDTO);
            PartnerDTO partnerDTO = httpClient.getPartner(userDTO.getPartner());
            Partner partner = Partner.fromDTO(partnerDTO);
            // The partner must be attached to actualUser before checkPartnerSeasons runs, since
            // findSeasons reads the partner through getActualUser.
            actualUser.setPartner(partner);
            // Goes through the partnerCars cache, so this list is the same instance later used by
            // findPartnerCar, addSeasons and insertBookingRequest.
            partner.setPartnerCars(findPartnerCars(partner));
            FormDTO formDTO = httpClient.findForm(partner.getPrefix() + FORM_POSTFIX);
            // A partner without a stored form keeps a null form; createCarCalendar creates one
            // when the first calendar appears.
            if (formDTO != null) {
                partner.setForm(Form.fromDTO(formDTO));
            }
            actualUser.setPartner(partner);
            checkPartnerSeasons(partner);
        }
        return actualUser;
    }

    /**
     * Collects, per season type, every day of the partner's seasons from today on, and syncs those
     * days into each partner car's calendar.
     */
    private void checkPartnerSeasons(Partner partner) {
        ObservableList<Season> seasons = findSeasons();
        LocalDate today = LocalDate.now();

        // Days before today are dropped here, so saved season days in the past end up in the
        // delete list of checkCarCalendarSeasonDays.
        List<LocalDate> lowSeasonsDays = getSeasonDays(seasons.stream().filter(season -> SeasonType.LOW.equals(season.getSeasonType())).collect(Collectors.toList())).stream().filter(localDate -> !localDate.isBefore(today)).collect(Collectors.toList());
        List<LocalDate> shoulderSeasonDays = getSeasonDays(seasons.stream().filter(season -> SeasonType.SHOULDER.equals(season.getSeasonType())).collect(Collectors.toList())).stream().filter(localDate -> !localDate.isBefore(today)).collect(Collectors.toList());
        List<LocalDate> peakSeasonDays = getSeasonDays(seasons.stream().filter(season -> SeasonType.PEAK.equals(season.getSeasonType())).collect(Collectors.toList())).stream().filter(localDate -> !localDate.isBefore(today)).collect(Collectors.toList());

        partner.getPartnerCars().forEach(
                partnerCar -> {
                    checkCarCalendarSeasonDays(partnerCar, lowSeasonsDays, SeasonType.LOW);
                    checkCarCalendarSeasonDays(partnerCar, shoulderSeasonDays, SeasonType.SHOULDER);
                    checkCarCalendarSeasonDays(partnerCar, peakSeasonDays, SeasonType.PEAK);
                });
    }

    /**
     * Diffs the wanted days against the days stored for this calendar and type. Example with car
     * price 60: wanted d1, d2, d3 and stored d2 at price 50 plus d4 means d1 and d3 are added at
     * 60, d2 is marked changed, and d4 is removed. Cars without a calendar are skipped.
     */
    private void checkCarCalendarSeasonDays(PartnerCar partnerCar, List<LocalDate> seasonDays, SeasonType seasonType) {
        CarCalendar carCalendar = partnerCar.getCarCalendar();
        if (carCalendar != null) {
            List<SeasonDayDTO> changedDays = new ArrayList<>();
            // Working copies: matched dates are struck from existingSeasonDays, leaving the days
            // to add, and from daysToRemove, leaving stored days with no wanted date. daysToRemove
            // holds the same DTO references as savedSeasonDays, so remove finds each one.
            List<LocalDate> existingSeasonDays = new ArrayList<>(seasonDays);
            List<SeasonDayDTO> savedSeasonDays = httpClient.getSeasonDays(carCalendar.getId(), seasonType.getDescription());
            List<SeasonDayDTO> daysToRemove = new ArrayList<>(savedSeasonDays);
            int seasonPrice = partnerCar.getSeasonPrice(seasonType);
            savedSeasonDays.forEach(seasonDayDTO -> {
                // Matching uses LocalDate equality. If the wanted list holds a date twice, as
                // overlapping seasons can produce, only one occurrence is struck and the other is
                // still sent to addSeasonPrices.
                if (existingSeasonDays.contains(seasonDayDTO.getDate())) {
                    existingSeasonDays.remove(seasonDayDTO.getDate());
                    daysToRemove.remove(seasonDayDTO);
                    if (seasonDayDTO.getPrice() != seasonPrice) {
                        seasonDayDTO.setPrice(seasonPrice);
                        changedDays.add(seasonDayDTO);
                    }
                }
            });
            // The remaining new days go out in one batch at the car's price for this season type.
            httpClient.addSeasonPrices(carCalendar.getId(), existingSeasonDays, seasonPrice, seasonType.getDescription());
            changedDays.forEach(seasonDay -> httpClient.updateSeasonPrice(carCalendar.getId(), seasonPrice, seasonType));
            daysToRemove.forEach(seasonDay -> httpClient.removeSeasonDay(seasonDay.getId()));
        }
    }

    /**
     * Not cached: each call fetches the partner's users again.
     */
    public ObservableList<User> findUsers(Partner partner) {
        return FXCollections.observableList(httpClient.findUsers(partner.getId()).stream().map(User::fromDTO).collect(Collectors.toList()));
    }

    public ObservableList<InvoiceCar> getInvoiceCars(BookingDTO bookingDTO) {
        return null;
    }

    public ObservableList<InvoiceAccessory> getInvoiceAccessories(BookingDTO bookingDTO) {
        return null;
    }

    /**
     * Linear search in the cached bookings; returns null when no booking has that id.
     */
    public Booking findBooking(int bookingId) {
        return findBookings().stream().filter(booking -> booking.getId() == bookingId).findFirst().orElse(null);
    }

    /**
     * Loaded once, for the logged-in user's partner.
     */
    public ObservableList<Booking> findBookings() {
        if (bookings == null) {
            List<BookingDTO> bookingDTOs = httpClient.findBookings(getActualUser().getPartner().getId());
            bookings = FXCollections.observableList(bookingDTOs.stream().map(Booking::fromDTO).collect(Collectors.toList()));
        }
        return bookings;
    }

    /**
     * A booking whose id is not in the cache is inserted. The server's version replaces the
     * argument and joins the cache, and when it has a car, its days are marked BOOKED in that
     * car's calendar. A known id is only sent as an update.
     */
    public Booking updateBooking(Booking booking) {
        Booking existingBooking = findBooking(booking.getId());
        if (existingBooking == null) {
            booking = Booking.fromDTO(httpClient.insertBooking(Booking.toDTO(booking)));
            // findBooking above has already loaded the cache, so bookings is non-null here.
            bookings.add(booking);
            if (booking.getPartnerCar() != null) {
                updateCalendarStatus(booking.getDays(), booking.getPartnerCar().getCarCalendar(), BookingStatus.BOOKED);
            }
        } else {
            httpClient.updateBooking(Booking.toDTO(booking));
        }
        return booking;
    }

    /**
     * Sends the enum constant's name as the status, together with the days and the calendar id.
     */
    public void updateCalendarStatus(List<LocalDate> days, CarCalendar carCalendar, BookingStatus bookingStatus) {
        httpClient.updateCalendarDays(days, carCalendar.getId(), bookingStatus.name());
    }

    public BookingRequest findBookingRequest(int bookingId) {
        return findBookingRequests().stream().filter(booking -> booking.getId() == bookingId).findFirst().orElse(null);
    }

    public ObservableList<BookingRequest> findBookingRequests() {
        return findBookingRequests(actualUser.getPartner());
    }

    /**
     * The list is loaded once, for the partner passed on the first call. Later calls return that
     * same list whatever partner they pass.
     */
    public ObservableList<BookingRequest> findBookingRequests(Partner partner) {
        if (bookingRequests == null) {
            bookingRequests = FXCollections.observableArrayList();
            List<BookingRequestDTO> bookingRequestDTOS = httpClient.getBookingRequests(partner.getId());
            bookingRequests.addAll(bookingRequestDTOS.stream().map(BookingRequest::fromDTO).collect(Collectors.toList()));
        }
        return bookingRequests;
    }

    public ObservableList<Offer> findOffers() {
        if (offers == null) {
            offers = FXCollections.observableList(httpClient.findOffers(actualUser.getPartner().getId()).stream().map(Offer::fromDTO).collect(Collectors.toList()));
        }
        return offers;
    }

    public Offer findOffer(int offerId) {
        return findOffers().stream().filter(offer -> offer.getId() == offerId).findFirst().orElse(null);
    }

    /**
     * Not cached: asks the server each time, and returns null when the request has no offer.
     */
    public Offer findOffer(BookingRequest booking) {
        OfferDTO offerDTO = httpClient.findOfferByBookingId(booking.getId());
        return offerDTO == null ? null : Offer.fromDTO(offerDTO);
    }

    /**
     * The passed offer receives the server-assigned id. Its calendar days are marked ASKED only
     * when it does not come from a booking request and its car has a calendar. The cache gets an
     * offer built from the returned DTO.
     */
    public void saveOffer(Offer offer) {
        OfferDTO offerDTO = httpClient.insertOffer(Offer.toDTO(offer));
        offer.setId(offerDTO.getId());
        if (offer.getBookingRequest() == null) { // nur wenn diese Anfrage nicht aus einer Buchung ist
            if (offer.getPartnerCar() != null && offer.getPartnerCar().getCarCalendar() != null) {
                updateCalendarStatus(offer.getDays(), offer.getPartnerCar().getCarCalendar(), BookingStatus.ASKED);
            }
        }
        findOffers().add(Offer.fromDTO(offerDTO));
    }

    public Invoice saveInvoice(Invoice invoice) {
        InvoiceDTO invoiceDTO = Invoice.toDTO(invoice);
        invoice = Invoice.fromDTO(httpClient.insertInvoice(invoiceDTO));
        // Appended only when the cache is already loaded; otherwise the next findInvoices fetch
        // brings the invoice from the server, so it is not listed twice.
        if (invoices != null) invoices.add(invoice);
        return invoice;
    }

    public Invoice findInvoice(int invoiceId) {
        return findInvoices().stream().filter(invoice -> invoice.getId() == invoiceId).findFirst().orElse(null);
    }

    public ObservableList<Invoice> findInvoices() {
        if (invoices == null) {
            invoices = FXCollections.observableList(httpClient.getInvoices(actualUser.getPartner().getId()).stream().map(Invoice::fromDTO).collect(Collectors.toList()));
        }
        return invoices;
    }

    public InvoiceType findInvoiceType(int invoiceTypeId) {
        return findInvoiceTypes().stream().filter(invoiceType -> invoiceType.getId() == invoiceTypeId).findFirst().orElse(null);
    }

    /**
     * Matches the enum key text exactly; returns null when no type has it.
     */
    public InvoiceType findInvoiceType(String type) {
        return findInvoiceTypes().stream().filter(invoiceType -> invoiceType.getEnumKey().equals(type)).findFirst().orElse(null);
    }

    public ObservableList<InvoiceType> findInvoiceTypes() {
        if (invoiceTypes == null) {
            invoiceTypes = FXCollections.observableArrayList();
            List<InvoiceTypeDTO> invoiceTypeDTOS = httpClient.getInvoiceTypes();
            invoiceTypes.addAll(invoiceTypeDTOS.stream().map(InvoiceType::fromDTO).collect(Collectors.toList()));
        }
        return invoiceTypes;
    }

    /**
     * The prefix is "DCV-", the partner prefix and "-", so invoice numbers are counted per partner
     * and per year.
     */
    public String findNextInvoiceNumber() {
        String prefix = "DCV-" + getActualUser().getPartner().getPrefix() + "-";
        return getNextInvoiceNumber(prefix);
    }

    public String getNextInvoiceNumber(String prefix) {
        String lastInvoiceNumber = httpClient.findLastInvoiceNumber(prefix, LocalDate.now().getYear());
        return getNextNumber(lastInvoiceNumber, prefix);
    }

    /**
     * Builds prefix, current year, "-" and a four-place counter. Example with prefix "DCV-AB-" (7
     * chars) and last number "DCV-AB-<year>-0041": the substring starts at 7+4+1=12, giving
     * "0041", so the result ends in "-0042". An empty last number, or one without the prefix,
     * starts the year at "0001".
     */
    public String getNextNumber(String lastInvoiceNumber, String prefix) {
        String year = String.valueOf(LocalDate.now().getYear());
        String invoiceNumber;
        if (!lastInvoiceNumber.isEmpty() && lastInvoiceNumber.contains(prefix)) {
            // The offset expects prefix, a year as long as the current one and a dash before the
            // counter. Anything else at that position makes parseInt throw NumberFormatException.
            int lastNumber = Integer.parseInt(lastInvoiceNumber.substring(prefix.length() + year.length() + 1));
            invoiceNumber = prefix + year + "-" + StringTools.prependZeros(String.valueOf(lastNumber + 1), 4);
        } else invoiceNumber = prefix + year + "-" + "0001";
        return invoiceNumber;
    }

    /**
     * Stores the invoice type's title and message lines; the type then holds the stored lines.
     */
    public void updateInvoiceType(InvoiceType invoiceType) {
        InvoiceType saved = InvoiceType.fromDTO(httpClient.updateInvoiceType(InvoiceType.toDTO(invoiceType)));
        invoiceType.setTitle(saved.getTitle());
        invoiceType.setMessageLines(saved.getMessageLines());
    }

    public FontType findFontType(int id) {
        return findFontTypes().stream().filter(fontType -> fontType.getId() == id).findFirst().orElse(null);
    }

    public ObservableList<FontType> findFontTypes() {
        if (fontTypes == null) {
            fontTypes = FXCollections.observableArrayList();
            List<FontTypeDTO> fontTypeDTOS = httpClient.getFontTypes();
            fontTypes.addAll(fontTypeDTOS.stream().map(FontType::fromDTO).collect(Collectors.toList()));
        }
        return fontTypes;
    }

    /**
     * The work copy is inserted, then applied to the accessory, which then takes the new id. The
     * partner's last form index is stored on the server and locally, and an Accessory built from
     * the DTO joins the cache. The booking form is rebuilt last so it lists the new accessory.
     */
    public void addAccessory(Accessory accessory) {
        AccessoryDTO accessoryDTO = httpClient.insertAccessory(Accessory.toDTO(accessory.getWorkCopy()));
        accessory.apply();
        accessory.setId(accessoryDTO.getId());
        httpClient.updatePartner(accessoryDTO.getPartner(), accessory.getFieldIndex());
        accessory.getPartner().setLastFormIndex(accessory.getFieldIndex());
        findAccessories().add(Accessory.fromDTO(accessoryDTO));
        updateForm();
    }

    /**
     * The server gets the work copy before apply copies the edits into the accessory; the form is
     * then rebuilt with the changed values.
     */
    public void updateAccessory(Accessory accessory) {
        httpClient.updateAccessory(Accessory.toDTO(accessory.getWorkCopy()));
        accessory.apply();
        updateForm();
    }

    /**
     * After the server delete, the accessory is removed from the cache by list equality, and the
     * form is rebuilt without it.
     */
    public void removeAccessory(Accessory accessory) {
        httpClient.removeAccessory(accessory.getId());
        findAccessories().remove(accessory);
        updateForm();
    }

    public Accessory findAccessory(int accessoryId) {
        return findAccessories(actualUser.getPartner()).stream().filter(accessory -> accessory.getId() == accessoryId).findFirst().orElse(null);
    }

    public ObservableList<Accessory> findAccessories() {
        return findAccessories(actualUser.getPartner());
    }

    /**
     * Same single-load rule as the booking requests: the first partner passed decides what is
     * cached.
     */
    public ObservableList<Accessory> findAccessories(Partner partner) {
        if (accessories == null) {
            accessories = FXCollections.observableArrayList();
            List<AccessoryDTO> accessoryDTOS = httpClient.getAccessories(partner.getId());
            accessories.addAll(accessoryDTOS.stream().map(Accessory::fromDTO).collect(Collectors.toList()));
        }
        return accessories;
    }

    /**
     * Returns a new list of the cached accessories whose id is in accessoryIds. Unknown ids are
     * ignored, and the result follows cache order.
     */
    public ObservableList<Accessory> findAccessories(List<Integer> accessoryIds) {
        return FXCollections.observableList(findAccessories().stream().filter(accessory -> accessoryIds.contains(accessory.getId())).collect(Collectors.toList()));
    }

    public PartnerCar findPartnerCar(int partnerCarId) {
        return findPartnerCars(getActualUser().getPartner()).stream().filter(partnerCar -> partnerCar.getId() == partnerCarId).findFirst().orElse(null);
    }

    /**
     * computeIfAbsent calls the int overload only when this partner id is not yet in the map.
     */
    private ObservableList<PartnerCar> findPartnerCars(Partner partner) {
        return partnerCars.computeIfAbsent(partner.getId(), this::findPartnerCars);
    }

    private ObservableList<PartnerCar> findPartnerCars(int partnerId) {
        List<PartnerCarDTO> partnerCarDTOS = httpClient.getPartnerCars(partnerId);
        return FXCollections.observableList(partnerCarDTOS.stream().map(PartnerCar::fromDTO).collect(Collectors.toList()));
    }

    /**
     * Builds all partners from the server but puts the logged-in user's own Partner object in
     * place of the server copy, so its loaded cars, form and edits are the ones shown.
     */
    public ObservableList<Partner> findPartners() {
        if (partners == null) {
            List<PartnerDTO> partnerDTOS = httpClient.findPartners();
            partners = FXCollections.observableList(partnerDTOS.stream().map(Partner::fromDTO).collect(Collectors.toList()));
            partners.removeIf(partner -> partner.getId() == actualUser.getPartner().getId());
            // Other partners get their cars straight from the int overload, which does not put
            // them into the partnerCars map.
            partners.forEach(partner -> partner.setPartnerCars(findPartnerCars(partner.getId())));
            partners.add(actualUser.getPartner());
            // sorted returns a JavaFX SortedList view ordered by name, and the field then holds
            // that view rather than the list built above.
            partners = partners.sorted(Comparator.comparing(Partner::getName));
        }
        return partners;
    }

    public Customer findCustomer(int customerId) {
        return findCustomers().stream().filter(customer -> customer.getId() == customerId).findFirst().orElse(null);
    }

    /**
     * Without a logged-in user an empty list is cached; once set, that list is kept for later
     * calls.
     */
    public ObservableList<Customer> findCustomers() {
        if (customers == null) {
            if (actualUser == null) customers = FXCollections.observableArrayList();
            else {
                List<CustomerDTO> customerDTOS = httpClient.findCustomers(actualUser.getPartner().getId());
                customers = FXCollections.observableList(customerDTOS.stream().map(Customer::fromDTO).collect(Collectors.toList()));
            }
        }
        return customers;
    }

    /**
     * Not cached: every call fetches the customers of all partners.
     */
    public ObservableList<Customer> findAllCustomers() {
        List<CustomerDTO> customerDTOS = httpClient.findAllCustomers();
        return FXCollections.observableList(customerDTOS.stream().map(Customer::fromDTO).collect(Collectors.toList()));
    }

    /**
     * Adds to the cache only when the saved id is not already there. findCustomer loads the cache
     * first, so customers is non-null at the add.
     */
    public void saveCustomer(Customer customer) {
        CustomerDTO customerDTO = httpClient.saveCustomer(Customer.toDTO(customer));
        if (findCustomer(customerDTO.getId()) == null) {
            customers.add(Customer.fromDTO(customerDTO));
        }
    }

    /**
     * Loads the id map once, then returns a new list on each call, sorted by Country's natural
     * order, so changes to that list do not touch the map.
     */
    public ObservableList<Country> getCountries() {
        if (countries.size() == 0) {
            List<CountryDTO> countryDTOS = httpClient.getCountries();
            countryDTOS.forEach(countryDTO -> {
                // The value put returns, the replaced entry, is ignored; a repeated id keeps the
                // later DTO.
                @SuppressWarnings("unused")
                Country country = countries.put(countryDTO.getId(), Country.fromDTO(countryDTO));
            });
        }
        return FXCollections.observableList(new ArrayList<>(countries.values())).sorted();
    }

    public Country getCountry(int countryId) {
        if (countries.size() == 0) {
            List<CountryDTO> countryDTOS = httpClient.getCountries();
            countryDTOS.forEach(countryDTO -> {
                @SuppressWarnings("unused")
                Country country = countries.put(countryDTO.getId(), Country.fromDTO(countryDTO));
            });
        }
        return countries.get(countryId);
    }

    /**
     * Exact, case-sensitive match on the country name; returns null when none matches.
     */
    public Country getCountry(String countryStr) {
        if (countries.size() == 0) {
            List<CountryDTO> countryDTOS = httpClient.getCountries();
            countryDTOS.forEach(countryDTO -> {
                @SuppressWarnings("unused")
                Country country = countries.put(countryDTO.getId(), Country.fromDTO(countryDTO));
            });
        }
        return countries.values().stream().filter(country -> country.getName().equals(countryStr)).findFirst().orElse(null);
    }

    public Title findTitle(String titleValue) {
        return findTitles().stream().filter(title -> title.getName().equals(titleValue)).findFirst().orElse(null);
    }

    public Title findTitle(int titleId) {
        return findTitles().stream().filter(title -> title.getId() == titleId).findFirst().orElse(null);
    }

    public ObservableList<Title> findTitles() {
        if (titles == null) {
            List<TitleDTO> titleDTOS = httpClient.getTitles();
            titles = FXCollections.observableList(titleDTOS.stream().map(Title::fromDTO).collect(Collectors.toList()));
        }
        return titles;
    }

    /**
     * While a user is logged in, partnerId is ignored and that user's partner is returned. Before
     * login, a new Partner carrying only the id is built.
     */
    public Partner getPartner(int partnerId) {
        return getActualUser() == null ? new Partner(partnerId) : getActualUser().getPartner();
    }

    /**
     * Not cached: each call fetches the partner and builds a new Partner.
     */
    public Partner findPartner(int partnerId) {
        return Partner.fromDTO(httpClient.getPartner(partnerId));
    }

    public String moveCommunication() {
        return httpClient.moveCommunication();
    }

    /**
     * Returns null when the id is not among the calendars loaded for the partner's prefix.
     */
    public CarCalendar getCarCalendar(int calendarId) {
        return getCarCalendars().get(calendarId);
    }

    private Map<Integer, CarCalendar> getCarCalendars() {
        if (carCalendars == null) {
            List<CarCalendarDTO> calendarDTOs = httpClient.findCalendars(getActualUser().getPartner().getPrefix());
            // Collectors.toMap throws IllegalStateException if two calendars share an id.
            carCalendars = calendarDTOs.stream().map(CarCalendar::fromDTO).collect(Collectors.toMap(CarCalendar::getId, carCalendar -> carCalendar));
        }
        return carCalendars;
    }

    /**
     * Returns the text after the first underscore, matching calendar names built as prefix, "_"
     * and car name; for example "AB_XY_001" gives "XY_001". A name without an underscore is
     * returned whole, since indexOf gives -1 and substring(0) starts at the beginning.
     */
    public String extractCarShortCut(String calendarName) {
        return calendarName.substring(calendarName.indexOf('_') + 1);
    }

    public ObservableList<Car> getAvailableCars() {
        if (availableCars == null) {
            List<CarDTO> carDTOs = httpClient.findCars();
            availableCars = FXCollections.observableList(carDTOs.stream().map(Car::fromDTO).collect(Collectors.toList()));
        }
        return availableCars;
    }

    public Car findCar(int id) {
        return getAvailableCars().stream().filter(car -> car.getId() == id).findFirst().orElse(null);
    }

    /**
     * Fetches requests by partner prefix and passes each one's fields through
     * ModelHelper.replaceUnicode before handing them on; nothing is cached.
     */
    public List<BookingRequestDTO> findNewPartnerBookings() {
        List<BookingRequestDTO> bookingRequestDTOS = httpClient.findNewBookingRequests(actualUser.getPartner().getPrefix());
        bookingRequestDTOS.forEach(bookingDTO -> bookingDTO.setFields(ModelHelper.replaceUnicode(bookingDTO.getFields())));
        return bookingRequestDTOS;
    }

    public List<OfferDTO> findAcceptedOffers() {
        return httpClient.findAcceptedBookingRequests(actualUser.getPartner().getId());
    }

    /**
     * Expects findBookingRequests to have run, since the cache is changed right after the server
     * delete.
     */
    public void removeBookingRequest(BookingRequest booking) {
        httpClient.removeBookingRequest(booking.getId(), booking.getWpBookingId());
        bookingRequests.remove(booking);
    }

    /**
     * Marks the DTO read locally, then sets is_read on the matching row of the prefixed
     * wpbs_bookings table through wpQuery.
     */
    public void setBookingRead(BookingRequestDTO bookingRequestDTO) {
        bookingRequestDTO.setRead(true);
        String sql = "UPDATE " + DataBaseProperties.getWpPrefix() + "wpbs_bookings bsb SET bsb.is_read=1 " + "WHERE bsb.id=" + bookingRequestDTO.getWpBookingId();
        httpClient.wpQuery(sql);
    }

    /**
     * Only a request whose calendar id belongs to one of the partner's cars is stored; otherwise
     * null is returned and nothing is sent. The customer is resolved and saved first, so the
     * request can carry the customer id and the car id.
     */
    public BookingRequest insertBookingRequest(BookingRequestDTO bookingRequestDTO, CustomerDTO customerDTO) {
        PartnerCar bookingCar = findPartnerCars(actualUser.getPartner()).stream().filter(partnerCar -> partnerCar.getCarCalendar() != null && bookingRequestDTO.getCalendarId() == partnerCar.getCarCalendar().getId()).findFirst().orElse(null);
        if (bookingCar != null) {
            customerDTO = findCustomer(customerDTO);
            bookingRequestDTO.setCustomer(customerDTO.getId());
            bookingRequestDTO.setPartnerCar(bookingCar.getId());
            // The cache is loaded before the insert, so the new request is appended to it once.
            List<BookingRequest> bookings = findBookingRequests(actualUser.getPartner());
            BookingRequestDTO newBookingRequestDTO = httpClient.insertBookingRequest(bookingRequestDTO);
            BookingRequest booking = null;
            if (newBookingRequestDTO != null) {
                // The response's accessory list is replaced by the request's own, and those
                // accessories are then stored against the new request id.
                newBookingRequestDTO.setAccessories(bookingRequestDTO.getAccessories());
                httpClient.insertBookingAccessories(newBookingRequestDTO.getId(), newBookingRequestDTO.getAccessories());
                booking = BookingRequest.fromDTO(newBookingRequestDTO);
                bookings.add(booking);
            }
            return booking;
        }
        return null;
    }

    /**
     * Tags the DTO with the logged-in partner and asks the server for the matching saved customer.
     * It then saves the request's address and communication under the saved customer's ids, and
     * adds the customer to the cache when it is new.
     */
    private CustomerDTO findCustomer(CustomerDTO customerDTO) {
        customerDTO.setPartner(getActualUser().getPartner().getId());
        CustomerDTO savedCustomer = httpClient.findBookingRequestCustomer(customerDTO);
        // the customer XML carries only the ids of address and communication: the request's own go with it
        customerDTO.getAddress().setId(savedCustomer.getAddress().getId());
        savedCustomer.setAddress(httpClient.saveAddress(customerDTO.getAddress()));
        customerDTO.getCommunication().setId(savedCustomer.getCommunication().getId());
        savedCustomer.setCommunication(httpClient.saveCommunication(customerDTO.getCommunication()));
        // findCustomers loads the cache before the id check, so customers is non-null when adding.
        if (findCustomers().stream().noneMatch(customer -> customer.getId() == savedCustomer.getId())) {
            customers.add(Customer.fromDTO(savedCustomer));
        }
        return savedCustomer;
    }

    public String query(String sql) {
        return httpClient.query(sql);
    }

    public void query(String sql, Class resultClass) {
        httpClient.query(sql, resultClass);
    }

    public void updateBookingRequestStatus(BookingRequest booking) {
        httpClient.updateBookingRequest(booking.getId(), booking.getBookingStatus().toString());
    }

    /**
     * The linked booking request's status is written before the offer's own status.
     */
    public void updateOfferStatus(Offer offer) {
        if (offer.getBookingRequest() != null) {
            httpClient.updateBookingRequest(offer.getBookingRequest().getId(), offer.getBookingRequest().getBookingStatus().toString());
        }
        httpClient.updateOfferStatus(offer.getId(), offer.getStatus().toString());
    }

    /**
     * Writes the status straight into DCV_BOOKING with an SQL UPDATE; cached Booking objects are
     * not touched.
     */
    public void updateBookingStatus(int bookingId, BookingStatus newBookingStatus) {
        String sql = "UPDATE DCV_BOOKING SET STATUS='" + newBookingStatus.toString() + "' WHERE ID=" + bookingId;
        httpClient.query(sql);
    }

    public String encryptId(int id) {
        return httpClient.encryptBookingId(id);
    }

    /**
     * Loaded once, with the logged-in partner attached to each season.
     */
    public ObservableList<Season> findSeasons() {
        if (seasons == null) {
            Partner partner = getActualUser().getPartner();
            seasons = FXCollections.observableList(
                    httpClient.getSeasons(partner.getId()).stream().map(
                            seasonDTO -> new SeasonBuilder().setId(seasonDTO.getId()).setPartner(partner).setSeasonType(seasonDTO.getType()).setStart(seasonDTO.getStart()).setEnd(seasonDTO.getEnd()).build()
                    ).collect(Collectors.toList())
            );
        }
        return seasons;
    }

    /**
     * Adds the new seasons' days to every active partner car's calendar at that car's price for
     * the type. It then stores the seasons and appends the server's versions to the cache. An
     * empty list is returned as given, without any server call.
     */
    public List<Season> addSeasons(List<Season> seasonsToAdd, SeasonType type) {
        if (!seasonsToAdd.isEmpty()) {
            ObservableList<PartnerCar> partnerCars = findPartnerCars(getActualUser().getPartner());
            partnerCars.forEach(partnerCar -> addSeasonsToPartnerCar(partnerCar, seasonsToAdd, type));
            List<Season> addedSeasons = httpClient.addSeasons(seasonsToAdd.stream().map(Season::toDTO)).stream().map(Season::fromDTO).collect(Collectors.toList());
            findSeasons().addAll(addedSeasons);
            return addedSeasons;
        }
        return seasonsToAdd;
    }

    /**
     * Inactive cars are skipped.
     */
    private void addSeasonsToPartnerCar(PartnerCar partnerCar, List<Season> seasonsToAdd, SeasonType type) {
        if (partnerCar.isActive()) {
            addSeasonDays(partnerCar.getCarCalendar(), seasonsToAdd, partnerCar.getSeasonPrice(type), type);
        }
    }

    /**
     * All days of the given seasons go to the calendar in one call, at the single price.
     */
    private void addSeasonDays(CarCalendar carCalendar, List<Season> seasonsToAdd, int price, SeasonType type) {
        List<LocalDate> allDays = getSeasonDays(seasonsToAdd);
        httpClient.addSeasonPrices(carCalendar.getId(), allDays, price, type.getDescription());
    }

    /**
     * Concatenates the seasons' days in list order, so overlapping seasons yield repeated dates.
     */
    private List<LocalDate> getSeasonDays(List<Season> seasons) {
        List<LocalDate> allDays = new ArrayList<>();
        seasons.forEach(season -> allDays.addAll(season.getDays()));
        return allDays;
    }

    /**
     * After the server call, the seasons are removed from the cache by Season equality; empty
     * input does nothing.
     */
    public void removeSeasons(List<Season> seasonsToRemove) {
        if (!seasonsToRemove.isEmpty()) {
            httpClient.removeSeasons(seasonsToRemove.stream().map(Season::toDTO));
            findSeasons().removeAll(seasonsToRemove);
        }
    }

    /**
     * Stores the changed seasons, swaps the cached seasons with the same id for the changed
     * instances, and then re-syncs every car calendar's saved days.
     */
    public void updateSeasons(List<Season> changedSeasons) {
        if (!changedSeasons.isEmpty()) {
            httpClient.findSavedSeasons(changedSeasons.stream().map(season -> String.valueOf(season.getId())));
            httpClient.updateSeasons(changedSeasons.stream().map(Season::toDTO));
            // the saved days of each car calendar follow the changed seasons, as at login
            findSeasons().replaceAll(season -> changedSeasons.stream().filter(changed -> changed.getId() == season.getId()).findFirst().orElse(season));
            checkPartnerSeasons(getActualUser().getPartner());
        }
    }

    /**
     * The new car starts inactive, so it gets no calendar until updatePartnerCar activates it; its
     * name comes from createPartnerCarName.
     */
    public void addCarToPartner(Partner partner, int carId) {
        Car car = findCar(carId);
        PartnerCarDTO partnerCarDTO = new PartnerCarDTOBuilder().setName(createPartnerCarName(car, partner)).setCar(carId).setActive(false).build();
        PartnerCarDTO partnerCar = httpClient.addPartnerCar(partnerCarDTO, partner.getId());
        partner.getPartnerCars().add(PartnerCar.fromDTO(partnerCar));
    }

    /**
     * The car's calendar is removed before the partner car itself.
     */
    public void removeCarFromPartner(PartnerCar partnerCar) {
        if (partnerCar.getCarCalendar() != null) {
            httpClient.removeCalendar(partnerCar.getCarCalendar().getId());
        }
        httpClient.removePartnerCar(partnerCar.getId());
    }

    /**
     * Saves the edits held in the car's work copy. A car without a calendar that is now active
     * gets one, filled with season days. Otherwise a name change renames the calendar, and each
     * changed season price is pushed to it. The work copy is always saved for the logged-in
     * partner last.
     */
    public void updatePartnerCar(PartnerCar partnerCar) {
        CarCalendar carCalendar = partnerCar.getCarCalendar();
        if (carCalendar == null && partnerCar.getWorkCopy().isActive()) {
            carCalendar = createCarCalendar(partnerCar);
            // Registers the new calendar in the cache so getCarCalendar finds it without
            // reloading.
            getCarCalendars().put(carCalendar.getId(), carCalendar);
            partnerCar.getWorkCopy().setCarCalendar(carCalendar);
        } else {
            if (partnerCar.isNameChanged() && carCalendar != null) {
                // Passing the work copy makes the calendar name use the new car name.
                updateCalendarName(partnerCar.getWorkCopy());
            }
            if (carCalendar != null) {
                if (partnerCar.isLowSeasonPriceChanged()) {
                    httpClient.updateSeasonPrice(carCalendar.getId(), partnerCar.getWorkCopy().getPriceLowSeason(), SeasonType.LOW);
                }
                if (partnerCar.isShoulderSeasonChanged()) {
                    httpClient.updateSeasonPrice(carCalendar.getId(), partnerCar.getWorkCopy().getPriceShoulderSeason(), SeasonType.SHOULDER);
                }
                if (partnerCar.isPeakSeasonChanged()) {
                    httpClient.updateSeasonPrice(carCalendar.getId(), partnerCar.getWorkCopy().getPricePeakSeason(), SeasonType.PEAK);
                }
            }
        }
        httpClient.updatePartnerCar(PartnerCar.toDTO(partnerCar.getWorkCopy()), actualUser.getPartner().getId());
    }

    /**
     * Names the calendar prefix, "_" and car name, and fills it with the days of all LOW, SHOULDER
     * and PEAK seasons at the work copy's prices. It also creates the partner's booking form when
     * none exists yet.
     */
    private CarCalendar createCarCalendar(PartnerCar partnerCar) {
        String calendarName = actualUser.getPartner().getPrefix() + "_" + partnerCar.getWorkCopy().getName();
        CarCalendar result = CarCalendar.fromDTO(httpClient.insertCalendar(calendarName));
        List<Season> seasons = findSeasons();

        partnerCar.getWorkCopy().setCarCalendar(result);
        addSeasonDays(result, seasons.stream().filter(season -> season.getSeasonType().equals(SeasonType.LOW)).collect(Collectors.toList()), partnerCar.getWorkCopy().getSeasonPrice(SeasonType.LOW), SeasonType.LOW);
        addSeasonDays(result, seasons.stream().filter(season -> season.getSeasonType().equals(SeasonType.SHOULDER)).collect(Collectors.toList()), partnerCar.getWorkCopy().getSeasonPrice(SeasonType.SHOULDER), SeasonType.SHOULDER);
        addSeasonDays(result, seasons.stream().filter(season -> season.getSeasonType().equals(SeasonType.PEAK)).collect(Collectors.toList()), partnerCar.getWorkCopy().getSeasonPrice(SeasonType.PEAK), SeasonType.PEAK);

        if (actualUser.getPartner().getForm() == null) {
            createForm();
        }
        return result;
    }

    /**
     * Does nothing until the partner has a form; otherwise it replaces the stored form with one
     * rebuilt from the current accessories and fees.
     */
    private void updateForm() {
        Partner partner = actualUser.getPartner();
        if (partner.getForm() != null) {
            BookingForm bookingForm = getBookingForm(partner);
            httpClient.updateForm(partner.getForm().getId(), bookingForm);
        }
    }

    /**
     * The form is named with FORM_POSTFIX so doLogin finds it again at the next login.
     */
    private void createForm() {
        Partner partner = actualUser.getPartner();
        String formName = partner.getPrefix() + FORM_POSTFIX;
        BookingForm bookingForm = getBookingForm(partner);
        FormDTO formDTO = insertForm(formName, bookingForm);
        partner.setForm(Form.fromDTO(formDTO));
    }

    public FormDTO insertForm(String formName, BookingForm bookingForm) {
        return httpClient.insertForm(formName, bookingForm);
    }

    /**
     * Adds every cached accessory, plus the fixed handover and final cleanup fees only when their
     * amount is above zero.
     */
    private BookingForm getBookingForm(Partner partner) {
        BookingForm bookingForm = new BookingForm();
        findAccessories(partner).forEach(bookingForm::addAccessory);
        if (partner.getHandOverSum() > 0) {
            bookingForm.addFixedPayment(FieldIndices.HANDOVER_SUM_ID, "Übergabe Pauschale", partner.getHandOverSum());
        }
        if (partner.getFinalCleanupPayment() > 0) {
            bookingForm.addFixedPayment(FieldIndices.FINAL_CLEANUP_ID, "Endreinigung", partner.getFinalCleanupPayment());
        }
        return bookingForm;
    }

    private void updateCalendarName(PartnerCar partnerCar) {
        // Renames the calendar to prefix, "_" and the given car name, keeping the same id.
        httpClient.updateCalendar(new CarCalendar.CarCalendarDTOBuilder().setId(partnerCar.getCarCalendar().getId()).setName(actualUser.getPartner().getPrefix() + "_" + partnerCar.getName()).build());
    }

    /**
     * Picks the next number for this car's shortcut among the partner's cars of the same car.
     * Example with shortcut "AB" and names "AB_001" and "AB_003": parsing after "AB_" gives 1 and
     * 3, so 4 is used. A name like "AB_x" fails parseInt and is skipped, and with no match
     * lastIndex stays 0, so 1 is used.
     */
    private String createPartnerCarName(Car car, Partner partner) {
        List<PartnerCar> sameCars = partner.getPartnerCars().stream().filter(partnerCar -> partnerCar.getCar().getId() == car.getId() && partnerCar.getName().startsWith(car.getShortcut())).collect(Collectors.toList());
        int lastIndex = 0;
        for (PartnerCar partnerCar : sameCars) {
            try {
                lastIndex = Math.max(lastIndex, Integer.parseInt(partnerCar.getName().substring(car.getShortcut().length() + 1)));
            } catch (NumberFormatException ignored) {
            }
        }
        return car.getShortcut() + "_" + StringTools.prependZeros(String.valueOf(lastIndex + 1), 3);
    }

    /**
     * Reads the common fee and payment options from the work copy and stores them for the partner
     * in one call.
     */
    public void saveCommonPartnerOptions(Partner partner) {
        int handOverSum = partner.getWorkCopy().getHandOverSum();
        int partialPayment = partner.getWorkCopy().getPartialPayment();
        int finalCleanupPayment = partner.getWorkCopy().getFinalCleanupPayment();
        int depositAmount = partner.getWorkCopy().getDepositAmount();
        String paymentType = partner.getWorkCopy().getPartialPaymentType().toTypeString();
        httpClient.saveCommonPartnerOptions(partner.getId(), handOverSum, partialPayment, paymentType, finalCleanupPayment, depositAmount);
    }

    /**
     * Stores the partner's edits: address, communication, prefix, mail and homepage.
     */
    public void savePartner(Partner partner) {
        // apply runs last, so if a server call throws, the edits remain only in the work copy.
        Partner workCopy = partner.getWorkCopy();
        httpClient.saveAddress(Address.toDTO(workCopy.getAddress()));
        httpClient.saveCommunication(Communication.toDTO(workCopy.getCommunication()));
        httpClient.updatePartner(partner.getId(), workCopy.getPrefix(), workCopy.getDcvMail(), workCopy.getHomepage());
        partner.apply();
    }

    public void updateCar(Car car) {
        httpClient.updateCar(Car.toDTO(car));
    }

    /**
     * Saves address and communication only when changed, then saves the customer when its own
     * fields changed or a save returned a different id. Example: a new address saved as id 12
     * while the customer's address had id 0 makes the ids differ, so the customer is stored to
     * link it.
     */
    public void saveCustomerChanges(Customer customer) {
        Address savedAddress = customer.getAddress();
        if (customer.getAddress().isChanged()) savedAddress = saveAddress(customer);

        Communication savedCommunication = customer.getCommunication();
        if (customer.getCommunication().isChanged()) savedCommunication = saveCommunication(customer);
        if (customer.isChanged() || customer.getAddress().getId() != savedAddress.getId() || customer.getCommunication().getId() != savedCommunication.getId()) {
            customer.setAddress(savedAddress);
            customer.setCommunication(savedCommunication);
            customer.apply();
            saveCustomer(customer);
        }
    }

    private Communication saveCommunication(Customer customer) {
        customer.getCommunication().apply();
        return saveCommunication(customer.getCommunication());
    }

    private Address saveAddress(Customer customer) {
        // The edits are applied before the work copy is sent, and the returned Address carries the
        // id the server assigned.
        customer.getAddress().apply();
        return saveAddress(customer.getAddress().getWorkCopy());
    }

    private Address saveAddress(Address address) {
        return Address.fromDTO(httpClient.saveAddress(Address.toDTO(address)));
    }

    private Communication saveCommunication(Communication communication) {
        return Communication.fromDTO(httpClient.saveCommunication(Communication.toDTO(communication)));
    }

    public boolean changePassword(String oldPassword, String newPassword) {
        // A LoginFailedException from the server is printed and reported as false; success returns
        // true.
        try {
            httpClient.changePassword(getActualUser().getId(), oldPassword, newPassword);
            return true;
        } catch (LoginFailedException e) {
            e.printStackTrace();
            return false;
        }
    }

    public byte[] download(String filename) {
        return httpClient.downloadFile(filename);
    }
}
