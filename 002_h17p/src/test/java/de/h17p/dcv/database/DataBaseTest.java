/*
 * Exercises DataBase's calls for seasons, calendars, customers, requests, offers, bookings and
 * invoices against a booking server started once for the class. Each result is checked through
 * DataBase's own finders or through raw queries on its tables. All three tests share one logged-in
 * DataBase and the server's seed data, so rows one test inserts stay visible to the others. Each
 * assertion therefore rests on ids the test created itself or on seeded ids such as request 1,
 * offer 1, booking 1 and calendars 1 and 2.
 */
package de.h17p.dcv.database;

import static de.h17p.dcv.StandIns.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.h17p.dcv.StandIns;
import de.h17p.dcv.database.dto.BookingRequestDTO;
import de.h17p.dcv.database.dto.CustomerDTO;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.Season;
import de.h17p.dcv.model.SeasonType;
import de.h17p.dcv.model.invoice.Invoice;
import de.h17p.stubs.booking.BookingServer;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The program's calls to the booking server, one test per group, through {@link DataBase} against the
 * server's stand-in (stubs: BookingServer) started here with its seed data, logged in as the partner
 * user jan.beispiel of partner MV. The login, tabs and password, the cars and partner cars, the web site's
 * bookings and the accessories with their form go through DataBase in the jobs' tests (DCVBookingTest,
 * MasterDataTest, NewRequestServiceTest, BookingFlowTest).
 */
class DataBaseTest {

	private static BookingServer server;
	private static DataBase dataBase;

	@BeforeAll
	static void startServerAndLogIn() throws Exception {
		// The server is started before getInstance and doLogin, because the login goes to this
		// server.
		server = StandIns.startBookingServer();
		dataBase = DataBase.getInstance();
		dataBase.doLogin("jan.beispiel", "dcv-partner-2026");
	}

	@AfterAll
	static void stopServer() throws Exception {
		StandIns.stopBookingServer(server);
	}

	@Test
	void seasonsAndCalendars() throws Exception {
		// at login, the days of the seasons went into the calendars of the partner's cars
		assertEquals("89", query("SELECT price FROM wp_wpbs_events WHERE calendar_id=1 AND date_year=2028 "
				+ "AND date_month=3 AND date_day=1"));

		// A peak season from the 1st to the 10th, both days included, is expected to give ten rows
		// on calendar 2 with the peak description and price 159; the partner is taken from the
		// logged-in user.
		Season season = new Season(SeasonType.PEAK);
		season.setPartner(dataBase.getActualUser().getPartner());
		season.setStart(LocalDate.of(2028, 6, 1));
		season.setEnd(LocalDate.of(2028, 6, 10));
		List<Season> added = dataBase.addSeasons(List.of(season), SeasonType.PEAK);
		// addSeasons returns the stored seasons with their ids, which the update and remove calls
		// below depend on.
		assertTrue(added.get(0).getId() > 0);
		assertTrue(dataBase.findSeasons().contains(added.get(0)));
		assertEquals("10", query("SELECT COUNT(*) AS n FROM wp_wpbs_events "
				+ "WHERE calendar_id=2 AND date_year=2028 AND date_month=6 AND description='Hauptsaison' AND price=159"));

		// The later end is checked only in DCV_SEASON; the calendar rows are not queried again
		// after the update.
		added.get(0).setEnd(LocalDate.of(2028, 6, 20));
		dataBase.updateSeasons(added);
		assertEquals("2028-06-20", query("SELECT END_DATE FROM DCV_SEASON WHERE ID=?", added.get(0).getId()));
		dataBase.removeSeasons(added);
		assertEquals("", query("SELECT * FROM DCV_SEASON WHERE ID=?", added.get(0).getId()));

		dataBase.updateCalendarStatus(List.of(LocalDate.of(2028, 6, 2)), dataBase.getCarCalendar(2), BookingStatus.BOOKED);
		assertEquals("BOOKED", query("SELECT status FROM wp_wpbs_events WHERE calendar_id=2 AND date_year=2028 "
				+ "AND date_month=6 AND date_day=2"));
	}

	@Test
	void customersRequestsAndOffers() throws Exception {
		// The list comparison depends on the accessories coming back in their stored order.
		BookingRequest seeded = dataBase.findBookingRequest(1);
		assertEquals("Mustermann", seeded.getCustomer().getLastName());
		assertEquals(List.of("Fahrradträger", "Campingmöbel"),
				seeded.getAccessories().stream().map(Accessory::getName).collect(Collectors.toList()));

		Customer customer = seeded.getCustomer();
		// The change goes onto the address's work copy, and saveCustomerChanges writes it; the
		// column keeps ß as a backslash-u escape, so the Java literal doubles the backslash.
		customer.getAddress().getWorkCopy().setStreet("Lindenstraße");
		dataBase.saveCustomerChanges(customer);
		assertEquals("Lindenstra\\u00DFe", query("SELECT STREET FROM DCV_ADDRESS WHERE ID=?", customer.getAddress().getId()));

		// A new request on calendar 2 with accessory id 2 for the existing customer; the result is
		// expected to keep the customer's id, map calendar 2 to partner car 2 and resolve
		// accessory 2 by name.
		BookingRequestDTO requestDTO = new BookingRequestDTO();
		requestDTO.setCalendarId(2);
		requestDTO.setStartDate(LocalDate.of(2027, 9, 6));
		requestDTO.setEndDate(LocalDate.of(2027, 9, 10));
		requestDTO.setCreateDate(LocalDate.now());
		requestDTO.setStatus(BookingStatus.PENDING.toString());
		requestDTO.getAccessories().add(2);
		CustomerDTO customerDTO = Customer.toDTO(customer);
		BookingRequest request = dataBase.insertBookingRequest(requestDTO, customerDTO);
		assertEquals(customer.getId(), request.getCustomer().getId());
		assertEquals(2, request.getPartnerCar().getId());
		assertEquals("Campingmöbel", request.getAccessories().get(0).getName());

		// The offer is read back by its request; comparing the first car line's total checks that
		// the invoice lines were stored too.
		Offer offer = Offer.fromBookingRequest(request);
		dataBase.saveOffer(offer);
		Offer saved = dataBase.findOffer(request);
		assertEquals(request, saved.getBookingRequest());
		assertEquals(offer.getInvoiceCars().get(0).getTotal(), saved.getInvoiceCars().get(0).getTotal());

		request.setBookingStatus(BookingStatus.OFFERED);
		dataBase.updateBookingRequestStatus(request);
		assertEquals("offered", query("SELECT STATUS FROM DCV_BOOKING WHERE ID=?", request.getId()));
		// Consecutive ids must encrypt to different strings.
		assertNotEquals(dataBase.encryptId(saved.getId()), dataBase.encryptId(saved.getId() + 1));
	}

	@Test
	void bookingsAndInvoices() throws Exception {
		assertEquals(2, dataBase.findBooking(1).getInvoiceCars().get(0).getPartnerCar().getId());

		Offer accepted = dataBase.findOffer(1);
		// A booking made from seed offer 1 keeps the offer's car line ids and marks its day in
		// calendar 1 as BOOKED.
		Booking booking = dataBase.updateBooking(Booking.fromOffer(accepted));
		assertTrue(booking.getId() > 0);
		assertEquals(accepted.getInvoiceCars().get(0).getId(), booking.getInvoiceCars().get(0).getId());
		assertEquals("BOOKED", query("SELECT status FROM wp_wpbs_events WHERE calendar_id=1 AND date_year=2027 "
				+ "AND date_month=7 AND date_day=6"));

		// The number given before the save is the one saveInvoice assigns, and afterwards the next
		// number differs, so the save takes up the number.
		String number = dataBase.findNextInvoiceNumber();
		Invoice invoice = dataBase.saveInvoice(Invoice.fromBooking(booking));
		assertEquals(number, invoice.getInvoiceNumber());
		assertEquals(number, dataBase.findInvoice(invoice.getId()).getInvoiceNumber());
		assertNotEquals(number, dataBase.findNextInvoiceNumber());
	}
}
