/*
 * Answers each booking script request from the database: every public method takes the posted form
 * fields, runs SQL through the shared Sql helper and turns the rows into an XML answer with Xml,
 * or into a plain count, Base64 file content or an encrypted link id. Private builders such as
 * users, partners, customers, offers and bookings produce the list formats. Most insert, save and
 * update methods re-read the affected rows through those builders, so they answer in the same
 * format as the matching find method. Methods that store a parent with its children, such as
 * insertOffer, insertBooking and updateInvoiceType, write the parent row first and then insert
 * each child with the parent's id. Passwords are kept as pbkdf2$iterations$salt$hash, derived with
 * PBKDF2 over HMAC-SHA256 and compared with MessageDigest.isEqual. One SecureRandom provides both
 * the password salts and the AES-GCM nonces, and the link key is the one passed to the
 * constructor.
 */
package de.h17p.stubs.booking;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import org.w3c.dom.Element;

/**
 * Stand-in for the booking server's PHP scripts: one public method per script /dcv/&lt;name&gt;.php, named
 * as the script. Each takes the posted form fields and answers from the database (schema.sql): an XML
 * list, a single XML entity, plain text or Base64. Texts the client sends are stored as a MySQL string
 * literal would hold them ({@link Sql#literal(String)}).
 */
public class Scripts {

	private static final String LOGIN_DENIED = "login denied";
	private static final int HASH_ITERATIONS = 65536;
	private static final String[] PARTNER_CAR_FIELDS = {"partner", "car", "name", "priceLowSeason",
			"priceShoulderSeason", "pricePeakSeason", "active", "licensePlate", "identNumber", "optionalEquipment",
			"miscellaneous", "calendar"};
	private static final String SEASONS = "SELECT ID, PARTNER, TYPE, START_DATE AS \"start\", END_DATE AS \"end\" "
			+ "FROM DCV_SEASON WHERE ";
	private static final String[] SEASON_FIELDS = {"partner", "type", "startDate", "endDate"};
	private static final String[] ACCESSORY_FIELDS = {"partner", "name", "description", "price", "position",
			"paymentType", "fieldIndex"};
	private static final String[] CUSTOMER_FIELDS = {"partner", "title", "firstName", "lastName", "address",
			"communication"};
	private static final String[] INVOICE_CAR_FIELDS = {"offer", "booking", "partnerCar", "season", "price",
			"discount", "startDate", "endDate"};
	private static final String[] INVOICE_ACCESSORY_FIELDS = {"offer", "booking", "accessory", "count", "price",
			"discount", "startDate", "endDate"};

	private static final Pattern CLIENT_ESCAPE = Pattern.compile("\\\\\\\\u([0-9A-F]{4})");

	private final Sql sql;
	private final byte[] linkKey;
	private final SecureRandom random = new SecureRandom();

	Scripts(Sql sql, byte[] linkKey) {
		this.sql = sql;
		this.linkKey = linkKey;
	}

	// login, users, settings, files, raw SQL

	public String login(Map<String, String> form) throws Exception {
		Map<String, String> user = sql.row("SELECT ID, PASSWORD_HASH FROM DCV_USER WHERE USER_NAME=?", form.get("user"));
		if (user == null || !matches(form.get("passwd"), user.get("passwordHash"))) {
			return LOGIN_DENIED;
		}
		return users("ID=?", user.get("id"));
	}

	public String changePwd(Map<String, String> form) throws Exception {
		Map<String, String> user = sql.row("SELECT ID, PASSWORD_HASH FROM DCV_USER WHERE ID=?", form.get("user"));
		if (user == null || !matches(form.get("oldPasswd"), user.get("passwordHash"))) {
			return LOGIN_DENIED;
		}
		sql.update("UPDATE DCV_USER SET PASSWORD_HASH=? WHERE ID=?", hash(form.get("newPasswd")), user.get("id"));
		return "password changed";
	}

	public String findUsers(Map<String, String> form) throws SQLException {
		return users("PARTNER=?", form.get("partner"));
	}

	public String findTabsByRole(Map<String, String> form) throws SQLException {
		Xml xml = new Xml().open("Tabs");
		for (Map<String, String> tab : sql.rows("SELECT ID, NAME, POSITION FROM DCV_TAB WHERE ROLE=? ORDER BY POSITION",
				form.get("role"))) {
			xml.open("Tab").fields(tab);
			for (Map<String, String> item : sql.rows("SELECT ID, NAME, CLASS_NAME, POSITION, ICON FROM DCV_TREE_ITEM "
					+ "WHERE TAB=? ORDER BY POSITION", tab.get("id"))) {
				xml.entity("TreeItem", item);
			}
			xml.close("Tab");
		}
		return xml.close("Tabs").toString();
	}

	public String softwareKey(Map<String, String> form) throws SQLException {
		String value = sql.value("SELECT SW_VALUE FROM DCV_SOFTWARE WHERE SW_KEY=?", form.get("key"));
		return value == null ? "" : value;
	}

	public String download(Map<String, String> form) throws SQLException {
		byte[] content = sql.bytes("SELECT CONTENT FROM DCV_FILE WHERE FILENAME=?", form.get("filename"));
		return content == null ? "" : Base64.getEncoder().encodeToString(content);
	}

	/**
	 * Gives each customer without a communication row a new, empty one.
	 * @return the number of customers moved
	 */
	public String moveCommunication(Map<String, String> form) throws SQLException {
		List<Map<String, String>> customers = sql.rows("SELECT c.ID, COALESCE(a.COUNTRY, 1) AS COUNTRY FROM DCV_CUSTOMER c "
				+ "LEFT JOIN DCV_ADDRESS a ON a.ID=c.ADDRESS LEFT JOIN DCV_COMMUNICATION m ON m.ID=c.COMMUNICATION "
				+ "WHERE m.ID IS NULL");
		for (Map<String, String> customer : customers) {
			String country = customer.get("country");
			int communication = sql.insert("INSERT INTO DCV_COMMUNICATION (PHONE_COUNTRY, FAX_COUNTRY, MOBILE_COUNTRY) "
					+ "VALUES (?, ?, ?)", country, country, country);
			sql.update("UPDATE DCV_CUSTOMER SET COMMUNICATION=? WHERE ID=?", communication, customer.get("id"));
		}
		return String.valueOf(customers.size());
	}

	public String query(Map<String, String> form) throws SQLException {
		return sql.execute(form.get("sql"));
	}

	public String wp_query(Map<String, String> form) throws SQLException {
		return sql.execute(form.get("sql"));
	}

	// partners and reference data

	public String findPartner(Map<String, String> form) throws SQLException {
		return partners(" WHERE ID=?", form.get("partner"));
	}

	public String findPartners(Map<String, String> form) throws SQLException {
		return partners("");
	}

	public String updateCommonPartnerOptions(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("DCV_PARTNER", form.get("partner"), form, "handOverSum", "partialPayment",
				"partialPaymentType", "finalCleanupPayment", "depositAmount"));
	}

	public String updateLastFormIndex(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("DCV_PARTNER", form.get("partner"), form, "lastFormIndex"));
	}

	public String updatePartner(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("DCV_PARTNER", form.get("partner"), form, "prefix", "dcvMail", "homepage"));
	}

	public String getCountries(Map<String, String> form) throws SQLException {
		return Xml.list("Countries", "Country", sql.rows("SELECT * FROM DCV_COUNTRY ORDER BY ID"));
	}

	public String getTitles(Map<String, String> form) throws SQLException {
		return Xml.list("Titles", "Title", sql.rows("SELECT * FROM DCV_TITLE ORDER BY ID"));
	}

	public String findFontTypes(Map<String, String> form) throws SQLException {
		return Xml.list("FontTypes", "FontType", sql.rows("SELECT * FROM DCV_FONT_TYPE ORDER BY ID"));
	}

	public String findInvoiceTypes(Map<String, String> form) throws SQLException {
		Xml xml = new Xml().open("InvoiceTypes");
		for (Map<String, String> type : sql.rows("SELECT * FROM DCV_INVOICE_TYPE ORDER BY ID")) {
			xml.open("InvoiceType").fields(type);
			for (Map<String, String> line : sql.rows("SELECT ID, MESSAGE_LINE, TEXT, FONT_TYPE, FONT_HEIGHT "
					+ "FROM DCV_MESSAGE_LINE WHERE INVOICE_TYPE=? ORDER BY MESSAGE_LINE", type.get("id"))) {
				xml.entity("MessageLine", line);
			}
			xml.close("InvoiceType");
		}
		return xml.close("InvoiceTypes").toString();
	}

	/**
	 * Sets the invoice type's title and replaces its message lines by the ones sent, numbered in their
	 * order.
	 * @return the invoice types, as findInvoiceTypes.php answers
	 */
	public String updateInvoiceType(Map<String, String> form) throws Exception {
		Element invoiceType = Xml.parse(form.get("invoiceType"));
		String id = Xml.values(invoiceType).get("id");
		sql.update("DCV_INVOICE_TYPE", id, Xml.values(invoiceType), "title");
		sql.update("DELETE FROM DCV_MESSAGE_LINE WHERE INVOICE_TYPE=?", id);
		int number = 0;
		for (Element line : Xml.children(invoiceType, "MessageLine")) {
			Map<String, String> values = Xml.values(line);
			values.put("invoiceType", id);
			values.put("messageLine", String.valueOf(++number));
			sql.insert("DCV_MESSAGE_LINE", values, "invoiceType", "messageLine", "text", "fontType", "fontHeight");
		}
		return findInvoiceTypes(form);
	}

	public String getCars(Map<String, String> form) throws SQLException {
		return Xml.list("Cars", "Car", sql.rows("SELECT * FROM DCV_CAR ORDER BY ID"));
	}

	public String updateCar(Map<String, String> form) throws SQLException {
		sql.update("UPDATE DCV_CAR SET CONFIGURATIONS=? WHERE ID=?", Sql.literal(form.get("configurations")),
				form.get("carId"));
		return Xml.list("Cars", "Car", sql.rows("SELECT * FROM DCV_CAR WHERE ID=?", form.get("carId")));
	}

	// partner cars, their calendars and calendar days (the calendars and days are the web site's)

	public String findPartnerCars(Map<String, String> form) throws SQLException {
		return partnerCars("PARTNER=?", form.get("partner"));
	}

	public String addPartnerCar(Map<String, String> form) throws Exception {
		Map<String, String> values = partnerCar(form);
		return partnerCars("ID=?", sql.insert("DCV_PARTNER_CAR", values, PARTNER_CAR_FIELDS));
	}

	public String updatePartnerCar(Map<String, String> form) throws Exception {
		Map<String, String> values = partnerCar(form);
		sql.update("DCV_PARTNER_CAR", values.get("id"), values, PARTNER_CAR_FIELDS);
		return partnerCars("ID=?", values.get("id"));
	}

	public String removePartnerCar(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("DELETE FROM DCV_PARTNER_CAR WHERE ID=?", form.get("partnerCar")));
	}

	public String findCalendars(Map<String, String> form) throws SQLException {
		String start = form.get("prefix") + "_";
		return calendars("LEFT(name, ?)=?", start.length(), start);
	}

	public String insertCalendar(Map<String, String> form) throws SQLException {
		String timestamp = form.get("timestamp");
		return calendars("id=?", sql.insert("INSERT INTO wp_wpbs_calendars (name, date_created, date_modified) "
				+ "VALUES (?, ?, ?)", Sql.literal(form.get("calendarName")), timestamp, timestamp));
	}

	public String updateCalendar(Map<String, String> form) throws SQLException {
		sql.update("UPDATE wp_wpbs_calendars SET name=?, date_modified=CURRENT_TIMESTAMP WHERE id=?",
				Sql.literal(form.get("calendarName")), form.get("calendarId"));
		return calendars("id=?", form.get("calendarId"));
	}

	public String removeCalendar(Map<String, String> form) throws SQLException {
		sql.update("DELETE FROM wp_wpbs_events WHERE calendar_id=?", form.get("calendar"));
		return String.valueOf(sql.update("DELETE FROM wp_wpbs_calendars WHERE id=?", form.get("calendar")));
	}

	/**
	 * Puts the days into the season (description) with the price, keeping their status.
	 */
	public String addSeasonDays(Map<String, String> form) throws Exception {
		return days(form, "description, price", Sql.literal(form.get("description")), form.get("price"));
	}

	public String getCalendarDays(Map<String, String> form) throws SQLException {
		return Xml.list("Days", "Day", sql.rows("SELECT id, LPAD(date_year, 4, '0') || '-' || LPAD(date_month, 2, '0') "
						+ "|| '-' || LPAD(date_day, 2, '0') AS \"date\", price FROM wp_wpbs_events "
						+ "WHERE calendar_id=? AND description=? ORDER BY date_year, date_month, date_day",
				form.get("calendar"), Sql.literal(form.get("season"))));
	}

	public String updateSeasonPrice(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("UPDATE wp_wpbs_events SET price=? WHERE calendar_id=? AND description=?",
				form.get("price"), form.get("calendar"), Sql.literal(form.get("season"))));
	}

	/**
	 * Sets the status (BOOKED, ASKED) of the days, keeping their season.
	 */
	public String updateDaysStatus(Map<String, String> form) throws Exception {
		return days(form, "status", Sql.literal(form.get("status")));
	}

	// seasons

	public String findSeasons(Map<String, String> form) throws SQLException {
		return Xml.list("Seasons", "Season", sql.rows(SEASONS + "PARTNER=? ORDER BY START_DATE", form.get("partner")));
	}

	/**
	 * @return the new seasons in the order sent
	 */
	public String insertSeasons(Map<String, String> form) throws Exception {
		List<Map<String, String>> seasons = new ArrayList<>();
		for (Map<String, String> values : seasons(form)) {
			seasons.add(sql.row(SEASONS + "ID=?", sql.insert("DCV_SEASON", values, SEASON_FIELDS)));
		}
		return Xml.list("Seasons", "Season", seasons);
	}

	public String updateSeasons(Map<String, String> form) throws Exception {
		List<Map<String, String>> seasons = new ArrayList<>();
		for (Map<String, String> values : seasons(form)) {
			sql.update("DCV_SEASON", values.get("id"), values, SEASON_FIELDS);
			seasons.add(sql.row(SEASONS + "ID=?", values.get("id")));
		}
		return Xml.list("Seasons", "Season", seasons);
	}

	/**
	 * @param form seasons: the ids, comma-separated
	 */
	public String findSavedSeasons(Map<String, String> form) throws SQLException {
		List<Map<String, String>> seasons = new ArrayList<>();
		for (String id : form.get("seasons").split(",")) {
			Map<String, String> season = id.isBlank() ? null : sql.row(SEASONS + "ID=?", Integer.parseInt(id.trim()));
			if (season != null) {
				seasons.add(season);
			}
		}
		return Xml.list("Seasons", "Season", seasons);
	}

	public String deleteSeasons(Map<String, String> form) throws Exception {
		int deleted = 0;
		for (Map<String, String> values : seasons(form)) {
			deleted += sql.update("DELETE FROM DCV_SEASON WHERE ID=?", values.get("id"));
		}
		return String.valueOf(deleted);
	}

	// accessories and the web site's booking forms

	public String findAccessories(Map<String, String> form) throws SQLException {
		return accessories("PARTNER=?", form.get("partnerId"));
	}

	public String insertAccessory(Map<String, String> form) throws Exception {
		return accessories("ID=?", sql.insert("DCV_ACCESSORY", Xml.values(Xml.parse(form.get("accessory"))),
				ACCESSORY_FIELDS));
	}

	public String updateAccessory(Map<String, String> form) throws Exception {
		Map<String, String> values = Xml.values(Xml.parse(form.get("accessory")));
		return String.valueOf(sql.update("DCV_ACCESSORY", values.get("id"), values, ACCESSORY_FIELDS));
	}

	public String removeAccessory(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("DELETE FROM DCV_ACCESSORY WHERE ID=?", form.get("accessory")));
	}

	public String findForm(Map<String, String> form) throws SQLException {
		return forms("name=?", Sql.literal(form.get("formName")));
	}

	public String insertForm(Map<String, String> form) throws SQLException {
		String timestamp = form.get("timestamp");
		return forms("id=?", sql.insert("INSERT INTO wp_wpbs_forms (name, fields, date_created, date_modified) "
						+ "VALUES (?, ?, ?, ?)", Sql.literal(form.get("formName")), json(form.get("formFields")),
				timestamp, timestamp));
	}

	public String updateForm(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("UPDATE wp_wpbs_forms SET fields=?, date_modified=CURRENT_TIMESTAMP WHERE id=?",
				json(form.get("formFields")), form.get("form")));
	}

	/**
	 * @return the form's fields as the JSON the web site reads: the client sends the signs of its
	 * replaceSpecialSigns, the JSON's quotes among them, as \\uXXXX; these become the signs again, while
	 * the JSON's own escapes stay
	 */
	private static String json(String formFields) {
		return CLIENT_ESCAPE.matcher(formFields).replaceAll(
				escape -> Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(escape.group(1), 16))));
	}

	// customers

	public String findCustomers(Map<String, String> form) throws SQLException {
		return customers(" WHERE PARTNER=?", form.get("partner"));
	}

	public String findAllCustomers(Map<String, String> form) throws SQLException {
		return customers("");
	}

	/**
	 * Finds the partner's customer by first and last name, or adds one, with a new empty address and
	 * communication where the request names none.
	 */
	public String findCustomer(Map<String, String> form) throws Exception {
		Map<String, String> values = Xml.values(Xml.parse(form.get("customerXML")));
		String id = sql.value("SELECT ID FROM DCV_CUSTOMER WHERE PARTNER=? AND FIRST_NAME=? AND LAST_NAME=? ORDER BY ID",
				values.get("partner"), Sql.literal(values.get("firstName")), Sql.literal(values.get("lastName")));
		if (id == null) {
			if (Integer.parseInt(values.getOrDefault("address", "0")) <= 0) {
				values.put("address", String.valueOf(sql.insert("INSERT INTO DCV_ADDRESS DEFAULT VALUES")));
			}
			if (Integer.parseInt(values.getOrDefault("communication", "0")) <= 0) {
				values.put("communication", String.valueOf(sql.insert("INSERT INTO DCV_COMMUNICATION DEFAULT VALUES")));
			}
			id = String.valueOf(sql.insert("DCV_CUSTOMER", values, CUSTOMER_FIELDS));
		}
		return customers(" WHERE ID=?", id);
	}

	public String saveCustomer(Map<String, String> form) throws Exception {
		return customers(" WHERE ID=?", sql.save("DCV_CUSTOMER", Xml.values(Xml.parse(form.get("customerXML"))),
				CUSTOMER_FIELDS));
	}

	public String saveAddress(Map<String, String> form) throws Exception {
		int id = sql.save("DCV_ADDRESS", Xml.values(Xml.parse(form.get("addressXML"))), "street", "houseNumber",
				"additional", "postalCode", "town", "country");
		return Xml.list("Addresses", "Address", sql.rows("SELECT * FROM DCV_ADDRESS WHERE ID=?", id));
	}

	public String saveCommunication(Map<String, String> form) throws Exception {
		int id = sql.save("DCV_COMMUNICATION", Xml.values(Xml.parse(form.get("communicationXML"))), "phone",
				"phoneCountry", "fax", "faxCountry", "mobile", "mobileCountry", "mail");
		return Xml.list("Communications", "Communication", sql.rows("SELECT * FROM DCV_COMMUNICATION WHERE ID=?", id));
	}

	// booking requests (DCV_BOOKING) and the web site's bookings

	public String findBookingRequests(Map<String, String> form) throws SQLException {
		return bookingRequests("c.PARTNER=?", form.get("partnerId"));
	}

	/**
	 * @return the unread bookings of the web site in the partner's calendars (prefix_…), as requests
	 * with id 0
	 */
	public String findNewBookings(Map<String, String> form) throws SQLException {
		String start = form.get("prefix") + "_";
		return Xml.list("Bookings", "Booking", sql.rows("SELECT 0 AS ID, w.id AS WP_BOOKING_ID, w.calendar_id, "
				+ "w.start_date, w.end_date, CAST(w.date_created AS DATE) AS CREATE_DATE, w.status, w.fields, "
				+ "w.is_read AS \"read\" FROM wp_wpbs_bookings w JOIN wp_wpbs_calendars c ON c.id=w.calendar_id "
				+ "WHERE w.is_read=0 AND LEFT(c.name, ?)=? ORDER BY w.id", start.length(), start));
	}

	public String insertBookingRequest(Map<String, String> form) throws Exception {
		return bookingRequests("b.ID=?", sql.insert("DCV_BOOKING", Xml.values(Xml.parse(form.get("booking"))),
				"partnerCar", "customer", "startDate", "endDate", "createDate", "status", "customerMessage",
				"wpBookingId"));
	}

	public String insertBookingAccessories(Map<String, String> form) throws Exception {
		int inserted = 0;
		for (Element accessory : Xml.children(Xml.parse(form.get("accessories")), "Accessory")) {
			Map<String, String> values = Xml.values(accessory);
			inserted += sql.update("MERGE INTO DCV_BOOKING_ACCESSORY (BOOKING, ACCESSORY) KEY (BOOKING, ACCESSORY) "
					+ "VALUES (?, ?)", values.get("booking"), values.get("accessory"));
		}
		return String.valueOf(inserted);
	}

	public String updateBookingRequest(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("UPDATE DCV_BOOKING SET STATUS=? WHERE ID=?", Sql.literal(form.get("status")),
				form.get("bookingRequest")));
	}

	public String removeBooking(Map<String, String> form) throws SQLException {
		sql.update("DELETE FROM DCV_BOOKING_ACCESSORY WHERE BOOKING=?", form.get("bookingId"));
		return String.valueOf(sql.update("DELETE FROM DCV_BOOKING WHERE ID=?", form.get("bookingId")));
	}

	public String removeWpBooking(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("DELETE FROM wp_wpbs_bookings WHERE id=?", form.get("wpBookingId")));
	}

	/**
	 * @return the id, AES-encrypted with the server's key, as URL-safe Base64 (the key of the
	 * customer's confirmation link)
	 */
	public String encryptLinkParameter(Map<String, String> form) throws GeneralSecurityException {
		byte[] iv = new byte[12];
		random.nextBytes(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(linkKey, "AES"), new GCMParameterSpec(128, iv));
		byte[] encrypted = cipher.doFinal(form.get("bookingId").getBytes(StandardCharsets.UTF_8));
		return Base64.getUrlEncoder().withoutPadding().encodeToString(
				ByteBuffer.allocate(iv.length + encrypted.length).put(iv).put(encrypted).array());
	}

	// offers, bookings (DCV_RENTAL) and invoices

	public String findOffers(Map<String, String> form) throws SQLException {
		return offers("PARTNER=?", form.get("partnerId"));
	}

	/**
	 * @return the new offer as a single document &lt;Offer&gt;
	 */
	public String insertOffer(Map<String, String> form) throws Exception {
		Element offer = Xml.parse(form.get("offer"));
		int id = sql.insert("DCV_OFFER", Xml.values(offer), "partner", "customer", "status", "bookingRequest",
				"createDate", "finalCleanupPayment", "handOverSum", "message");
		for (Element car : Xml.children(offer, "OfferCar")) {
			Map<String, String> values = Xml.values(car);
			values.put("offer", String.valueOf(id));
			sql.insert("DCV_INVOICE_CAR", values, INVOICE_CAR_FIELDS);
		}
		for (Element accessory : Xml.children(offer, "OfferAccessory")) {
			Map<String, String> values = Xml.values(accessory);
			values.put("offer", String.valueOf(id));
			sql.insert("DCV_INVOICE_ACCESSORY", values, INVOICE_ACCESSORY_FIELDS);
		}
		return offer(new Xml(), sql.row("SELECT * FROM DCV_OFFER WHERE ID=?", id)).toString();
	}

	public String findOfferByBookingId(Map<String, String> form) throws SQLException {
		return offers("BOOKING_REQUEST=?", form.get("booking"));
	}

	public String findAcceptedOffers(Map<String, String> form) throws SQLException {
		return offers("PARTNER=? AND STATUS=?", form.get("partner"), "accepted");
	}

	public String updateOfferStatus(Map<String, String> form) throws SQLException {
		return String.valueOf(sql.update("UPDATE DCV_OFFER SET STATUS=? WHERE ID=?", Sql.literal(form.get("status")),
				form.get("offerId")));
	}

	public String findBookings(Map<String, String> form) throws SQLException {
		return bookings("PARTNER=?", form.get("partnerId"));
	}

	/**
	 * Stores the booking; its items that are already stored (an offer's) are handed over to it, the
	 * others are added.
	 */
	public String insertBooking(Map<String, String> form) throws Exception {
		Element booking = Xml.parse(form.get("booking"));
		String id = String.valueOf(sql.insert("DCV_RENTAL", Xml.values(booking), "partner", "customer", "bookingDate",
				"startDate", "endDate", "interimBill", "invoice", "finalCleanupPayment", "handOverSum", "handOverRecord"));
		for (Element car : Xml.children(booking, "InvoiceCar")) {
			bookingItem("DCV_INVOICE_CAR", Xml.values(car), id, INVOICE_CAR_FIELDS);
		}
		for (Element accessory : Xml.children(booking, "InvoiceAccessory")) {
			bookingItem("DCV_INVOICE_ACCESSORY", Xml.values(accessory), id, INVOICE_ACCESSORY_FIELDS);
		}
		return bookings("ID=?", id);
	}

	public String updateBooking(Map<String, String> form) throws SQLException {
		sql.update("DCV_RENTAL", form.get("booking"), form, "interimBill", "invoice", "handOverRecord");
		return bookings("ID=?", form.get("booking"));
	}

	public String findInvoices(Map<String, String> form) throws SQLException {
		return Xml.list("Invoices", "Invoice", sql.rows("SELECT * FROM DCV_INVOICE WHERE PARTNER=? ORDER BY ID",
				form.get("partnerId")));
	}

	public String insertInvoice(Map<String, String> form) throws Exception {
		int id = sql.insert("DCV_INVOICE", Xml.values(Xml.parse(form.get("invoice"))), "invoiceType", "partner",
				"customer", "invoiceNumber", "invoiceDate", "dateOfPayment", "amount", "datePayed", "message", "pdfPath");
		return Xml.list("Invoices", "Invoice", sql.rows("SELECT * FROM DCV_INVOICE WHERE ID=?", id));
	}

	/**
	 * @return &lt;invoiceNumber&gt; with the greatest number &lt;prefix&gt;&lt;year&gt;-…, empty if there is none
	 */
	public String findLastInvoiceNumber(Map<String, String> form) throws SQLException {
		String start = form.get("prefix") + form.get("year") + "-";
		return new Xml().element("invoiceNumber", sql.value("SELECT MAX(INVOICE_NUMBER) FROM DCV_INVOICE "
				+ "WHERE LEFT(INVOICE_NUMBER, ?)=?", start.length(), start)).toString();
	}

	// the lists and entities the scripts answer with

	private String users(String where, Object... params) throws SQLException {
		return Xml.list("Users", "User", sql.rows("SELECT ID, PARTNER, TITLE, FIRST_NAME, LAST_NAME, USER_NAME, ROLE "
				+ "FROM DCV_USER WHERE " + where + " ORDER BY ID", params));
	}

	private String partners(String where, Object... params) throws SQLException {
		Xml xml = new Xml().open("Partners");
		for (Map<String, String> partner : sql.rows("SELECT * FROM DCV_PARTNER" + where + " ORDER BY ID", params)) {
			xml.open("Partner").fields(partner, "address", "communication");
			addressAndCommunication(xml, partner);
			xml.close("Partner");
		}
		return xml.close("Partners").toString();
	}

	private String customers(String where, Object... params) throws SQLException {
		Xml xml = new Xml().open("Customers");
		for (Map<String, String> customer : sql.rows("SELECT * FROM DCV_CUSTOMER" + where + " ORDER BY ID", params)) {
			xml.open("Customer").fields(customer, "address", "communication");
			addressAndCommunication(xml, customer);
			xml.close("Customer");
		}
		return xml.close("Customers").toString();
	}

	private void addressAndCommunication(Xml xml, Map<String, String> owner) throws SQLException {
		xml.entity("Address", sql.row("SELECT * FROM DCV_ADDRESS WHERE ID=?", owner.get("address")));
		xml.entity("Communication", sql.row("SELECT * FROM DCV_COMMUNICATION WHERE ID=?", owner.get("communication")));
	}

	/**
	 * The client sends the calendar as calendarId, and reads it as calendar.
	 */
	private static Map<String, String> partnerCar(Map<String, String> form) throws Exception {
		Map<String, String> values = Xml.values(Xml.parse(form.get("partnerCarXML")));
		values.put("calendar", values.get("calendarId"));
		return values;
	}

	private String partnerCars(String where, Object... params) throws SQLException {
		Xml xml = new Xml().open("PartnerCars");
		for (Map<String, String> partnerCar : sql.rows("SELECT * FROM DCV_PARTNER_CAR WHERE " + where + " ORDER BY ID",
				params)) {
			xml.open("PartnerCar").fields(partnerCar, "partner").close("PartnerCar");
		}
		return xml.close("PartnerCars").toString();
	}

	private String calendars(String where, Object... params) throws SQLException {
		return Xml.list("Calendars", "Calendar", sql.rows("SELECT id, name FROM wp_wpbs_calendars WHERE " + where
				+ " ORDER BY id", params));
	}

	/**
	 * Sets the columns of each day of the form's &lt;Days&gt;&lt;Day year month day/&gt; in its calendar, adding
	 * the days not there yet.
	 * @return the number of days
	 */
	private String days(Map<String, String> form, String columns, Object... values) throws Exception {
		int days = 0;
		for (Element day : Xml.children(Xml.parse(form.get("days")), "Day")) {
			List<Object> params = new ArrayList<>(List.of(form.get("calendar"), day.getAttribute("year"),
					day.getAttribute("month"), day.getAttribute("day")));
			params.addAll(List.of(values));
			days += sql.update("MERGE INTO wp_wpbs_events (calendar_id, date_year, date_month, date_day, " + columns
					+ ") KEY (calendar_id, date_year, date_month, date_day) VALUES (?, ?, ?, ?"
					+ ", ?".repeat(values.length) + ")", params.toArray());
		}
		return String.valueOf(days);
	}

	/**
	 * @return the form's &lt;Seasons&gt;&lt;Season&gt;, their start and end as the columns' fields
	 */
	private static List<Map<String, String>> seasons(Map<String, String> form) throws Exception {
		List<Map<String, String>> seasons = new ArrayList<>();
		for (Element season : Xml.children(Xml.parse(form.get("seasons")), "Season")) {
			Map<String, String> values = Xml.values(season);
			if (values.containsKey("start")) {
				values.put("startDate", values.get("start"));
			}
			if (values.containsKey("end")) {
				values.put("endDate", values.get("end"));
			}
			seasons.add(values);
		}
		return seasons;
	}

	private String accessories(String where, Object... params) throws SQLException {
		return Xml.list("Accessories", "Accessory", sql.rows("SELECT * FROM DCV_ACCESSORY WHERE " + where
				+ " ORDER BY POSITION, ID", params));
	}

	private String forms(String where, Object... params) throws SQLException {
		return Xml.list("Forms", "Form", sql.rows("SELECT id, name FROM wp_wpbs_forms WHERE " + where + " ORDER BY id",
				params));
	}

	/**
	 * Requests with their partner car's calendar, the web site's booking they came from and the ids of
	 * the accessories asked for (&lt;accessory&gt;).
	 */
	private String bookingRequests(String where, Object... params) throws SQLException {
		Xml xml = new Xml().open("BookingRequests");
		for (Map<String, String> request : sql.rows("SELECT b.ID, b.PARTNER_CAR, b.CUSTOMER, b.WP_BOOKING_ID, "
				+ "c.CALENDAR AS CALENDAR_ID, b.START_DATE, b.END_DATE, b.CREATE_DATE, b.STATUS, b.CUSTOMER_MESSAGE, "
				+ "w.fields, w.is_read AS \"read\" FROM DCV_BOOKING b JOIN DCV_PARTNER_CAR c ON c.ID=b.PARTNER_CAR "
				+ "LEFT JOIN wp_wpbs_bookings w ON w.id=b.WP_BOOKING_ID WHERE " + where + " ORDER BY b.ID", params)) {
			xml.open("BookingRequest").fields(request);
			for (Map<String, String> accessory : sql.rows("SELECT ACCESSORY FROM DCV_BOOKING_ACCESSORY WHERE BOOKING=? "
					+ "ORDER BY ACCESSORY", request.get("id"))) {
				xml.element("accessory", accessory.get("accessory"));
			}
			xml.close("BookingRequest");
		}
		return xml.close("BookingRequests").toString();
	}

	private String offers(String where, Object... params) throws SQLException {
		Xml xml = new Xml().open("Offers");
		for (Map<String, String> offer : sql.rows("SELECT * FROM DCV_OFFER WHERE " + where + " ORDER BY ID", params)) {
			offer(xml, offer);
		}
		return xml.close("Offers").toString();
	}

	private Xml offer(Xml xml, Map<String, String> offer) throws SQLException {
		xml.open("Offer").fields(offer);
		items(xml, "OfferCar", "DCV_INVOICE_CAR", "OFFER", offer.get("id"));
		items(xml, "OfferAccessory", "DCV_INVOICE_ACCESSORY", "OFFER", offer.get("id"));
		return xml.close("Offer");
	}

	private String bookings(String where, Object... params) throws SQLException {
		Xml xml = new Xml().open("Bookings");
		for (Map<String, String> booking : sql.rows("SELECT * FROM DCV_RENTAL WHERE " + where + " ORDER BY ID", params)) {
			xml.open("Booking").fields(booking);
			items(xml, "InvoiceCar", "DCV_INVOICE_CAR", "BOOKING", booking.get("id"));
			items(xml, "InvoiceAccessory", "DCV_INVOICE_ACCESSORY", "BOOKING", booking.get("id"));
			xml.close("Booking");
		}
		return xml.close("Bookings").toString();
	}

	private void items(Xml xml, String name, String table, String owner, String id) throws SQLException {
		for (Map<String, String> item : sql.rows("SELECT * FROM " + table + " WHERE " + owner + "=? ORDER BY ID", id)) {
			xml.entity(name, item);
		}
	}

	private void bookingItem(String table, Map<String, String> values, String booking, String... fields)
			throws SQLException {
		int id = Integer.parseInt(values.getOrDefault("id", "0"));
		if (id <= 0 || sql.update("UPDATE " + table + " SET BOOKING=? WHERE ID=?", booking, id) == 0) {
			values.put("booking", booking);
			sql.insert(table, values, fields);
		}
	}

	// passwords: pbkdf2$<iterations>$<salt>$<hash>, Base64

	private String hash(String password) throws GeneralSecurityException {
		byte[] salt = new byte[16];
		random.nextBytes(salt);
		return "pbkdf2$" + HASH_ITERATIONS + "$" + Base64.getEncoder().encodeToString(salt) + "$"
				+ Base64.getEncoder().encodeToString(pbkdf2(password, salt, HASH_ITERATIONS));
	}

	private static boolean matches(String password, String stored) throws GeneralSecurityException {
		String[] parts = stored.split("\\$");
		return password != null && MessageDigest.isEqual(Base64.getDecoder().decode(parts[3]),
				pbkdf2(password, Base64.getDecoder().decode(parts[2]), Integer.parseInt(parts[1])));
	}

	private static byte[] pbkdf2(String password, byte[] salt, int iterations) throws GeneralSecurityException {
		return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
				.generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, 256)).getEncoded();
	}
}
