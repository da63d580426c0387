/*
 * Feeds bookings from the web site into the booking server's tables through StandIns. It then runs
 * one poll of NewRequestService on a fresh ParkingPane. Afterwards it checks the requests DataBase
 * finds, the customer stored with them and the car pictures placed on the pane. Both tests share
 * one logged-in DataBase and server, so request counts are taken before each poll and compared as
 * differences.
 */
package de.h17p.dcv.timer;

import static de.h17p.dcv.StandIns.ERIKA;
import static de.h17p.dcv.StandIns.addWebBooking;
import static de.h17p.dcv.StandIns.fx;
import static de.h17p.dcv.StandIns.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.h17p.dcv.StandIns;
import de.h17p.dcv.control.ParkingPane;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Customer;
import de.h17p.stubs.booking.BookingServer;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.image.ImageView;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * New bookings of the web site, polled by {@link NewRequestService} from the booking server's stand-in
 * (stubs: BookingServer) started here, logged in as jan.beispiel, and the cars of the parking pane.
 */
class NewRequestServiceTest {

	private static BookingServer server;
	private static DataBase dataBase;

	@BeforeAll
	static void startServerAndLogIn() throws Exception {
		server = StandIns.startBookingServer();
		dataBase = DataBase.getInstance();
		dataBase.doLogin("jan.beispiel", "dcv-partner-2026");
		// The JavaFX toolkit is started after the login, for the panes and services built inside
		// fx.
		StandIns.startToolkit();
	}

	@AfterAll
	static void stopServer() throws Exception {
		StandIns.stopBookingServer(server);
	}

	@Test
	void webBookingsBecomeRequests() throws Exception {
		// Of the two bookings, one on the newly added calendar 9 and one on calendar 2, only one
		// becomes a request: the last in the list, for car HB_001.
		query("INSERT INTO wp_wpbs_calendars (id, name) VALUES (9, 'MV_XX_001')");
		addWebBooking(9, ERIKA);
		addWebBooking(2, ERIKA);
		int requestsBefore = dataBase.findBookingRequests().size();
		ParkingPane parkingPane = readBookings();

		assertTrue(dataBase.findNewPartnerBookings().isEmpty());
		List<BookingRequest> requests = dataBase.findBookingRequests();
		assertEquals(requestsBefore + 1, requests.size());
		BookingRequest request = requests.get(requestsBefore);
		assertEquals(BookingStatus.PENDING, request.getBookingStatus());
		assertEquals("HB_001", request.getPartnerCar().getName());
		assertEquals("Wir kommen mit dem Hund.", request.getCustomerMessage());
		assertEquals(List.of("Fahrradträger"), request.getAccessories().stream().map(Accessory::getName)
				.collect(Collectors.toList()));
		Customer customer = request.getCustomer();
		assertEquals("Frau Erika Müller", customer.getTitle().getName() + " " + customer.getFullName());
		assertEquals("Köln", customer.getAddress().getTown());
		assertEquals("erika@localhost", customer.getCommunication().getMail());
		// The stored town keeps ö as a backslash-u escape, while the Customer read back holds the
		// plain letter.
		assertEquals("K\\u00F6ln", query("SELECT TOWN FROM DCV_ADDRESS WHERE ID=?", customer.getAddress().getId()));
		// the new request and the accepted offer of the seed
		assertEquals(List.of("requestCarRed.png", "requestCarGreen.png"), fx(() -> cars(parkingPane)));
	}

	@Test
	void aBookingThatCannotBeStoredStaysUnreadAndTheNextIsTaken() throws Exception {
		// The first booking carries a country that cannot be stored; the poll still takes the
		// second, so one request is added and one booking stays new.
		addWebBooking(2, ERIKA.replace("Deutschland", "Atlantis"));
		addWebBooking(2, ERIKA);
		int requestsBefore = dataBase.findBookingRequests().size();
		readBookings();

		assertEquals(requestsBefore + 1, dataBase.findBookingRequests().size());
		assertEquals(1, dataBase.findNewPartnerBookings().size());
		// Deleting the unread booking stops the other test's poll from picking it up, whichever
		// order JUnit runs the tests in.
		query("DELETE FROM wp_wpbs_bookings WHERE is_read=0");
	}

	/**
	 * @return the parking pane of one poll of new bookings
	 */
	private static ParkingPane readBookings() throws Exception {
		ParkingPane parkingPane = fx(ParkingPane::new);
		// readBookings returns nothing, so the lambda returns null to fit fx's value-returning
		// form.
		fx(() -> {
			new NewRequestService(parkingPane).readBookings();
			return null;
		});
		return parkingPane;
	}

	/**
	 * @return the file names of the cars' pictures
	 */
	private static List<String> cars(ParkingPane parkingPane) {
		// Each child is cast to ImageView, so a node of any other kind would throw. The regex
		// drops everything up to the last slash, so a URL ending in .../requestCarRed.png becomes
		// requestCarRed.png.
		return parkingPane.getChildren().stream()
				.map(car -> ((ImageView) car).getImage().getUrl().replaceAll(".*/", ""))
				.collect(Collectors.toList());
	}
}
