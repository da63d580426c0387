/*
 * Drives the program's main window through the booking flow on the JavaFX thread, from web
 * requests and offers to interim bills, booking searches, invoice lists and mail settings, and
 * checks each result in the database, in the PDFs written and in the mails received. Each test
 * gets its own server, login, PDF folders and main window in showMainWindow, and closeMainWindow
 * tears them down. The fields stage, tabs and right hold the parts of the window that table() and
 * the menu helpers navigate. Plain control work runs through fx(...), while actions that block in
 * a file chooser or dialog are started with Platform.runLater and answered from the test thread by
 * saveInChooser, dialog and answer.
 */
package de.h17p.dcv.controller;

import static de.h17p.dcv.StandIns.ERIKA;
import static de.h17p.dcv.StandIns.addWebBooking;
import static de.h17p.dcv.StandIns.answer;
import static de.h17p.dcv.StandIns.await;
import static de.h17p.dcv.StandIns.dialog;
import static de.h17p.dcv.StandIns.fx;
import static de.h17p.dcv.StandIns.query;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import jakarta.mail.Multipart;
import jakarta.mail.Part;
import jakarta.mail.internet.MimeMessage;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.StandIns;
import de.h17p.dcv.action.CreateInvoiceAction;
import de.h17p.dcv.action.CreatePartialInvoiceAction;
import de.h17p.dcv.control.ParkingPane;
import de.h17p.dcv.control.tree.BookingSystemTreeChild;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.mail.MailHelper;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.BookingStatus;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.settings.SettingsDialog;
import de.h17p.dcv.timer.NewRequestService;
import de.h17p.stubs.booking.BookingServer;

import java.awt.Dimension;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.DatePicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Spinner;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.image.ImageView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.GridPane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The booking flow (requests, offers, bookings, invoices), each job reached from the program's main
 * window, against the booking server's stand-in (stubs: BookingServer) started here with its seed,
 * logged in as jan.beispiel of partner MV, and a mail server (GreenMail) on the program's SMTP port.
 * The file chooser is answered with Enter, as a user keeps the name it proposes.
 */
class BookingFlowTest {

	/**
	 * The SMTP server that receives the program's mail; mail() and the message counts read from
	 * it.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = StandIns.mailServer();

	/**
	 * A new folder for each test; the PDF folders are set inside it, so saveInChooser can spot a
	 * new file by comparing directory listings.
	 */
	@TempDir
	File folder;

	/**
	 * Started for each test and stopped after it, so every test begins from the same seed, with
	 * fixed ids such as booking 1 and request 1.
	 */
	private BookingServer server;
	private Stage stage;
	/**
	 * The window's TabPane with id tabPane; the tree that table() navigates is the content of its
	 * first tab.
	 */
	private TabPane tabs;
	/**
	 * Its center shows the view of the selected tree item, sometimes wrapped in a ScrollPane.
	 */
	private BorderPane right;

	@BeforeAll
	static void startToolkit() {
		// Started once for the class, before any window is opened.
		StandIns.startToolkit();
	}

	/**
	 * Each job starts from the stand-in's seed, with the PDF folders in a folder of its own and the
	 * mail user stored.
	 */
	@BeforeEach
	void showMainWindow() throws Exception {
		server = StandIns.startBookingServer();
		// The login comes after the server start and before the window is shown.
		DataBase.getInstance().doLogin("jan.beispiel", "dcv-partner-2026");
		// The chooser is expected to open in these folders, because saveInChooser only watches
		// them for new PDFs.
		DCVBooking.getProperties().setLastOfferPdfPath(new File(folder, "Angebote"));
		DCVBooking.getProperties().setLastInvoicePdfPath(new File(folder, "Rechnungen"));
		// With a sender and password already stored, sending mail does not ask for them;
		// mailCredentialsAskedForAndStoredEncrypted clears both to get that question.
		DCVBooking.getProperties().setMailSender("info@localhost");
		DCVBooking.getProperties().setMailPassword("info");
		stage = StandIns.showMainWindow();
		tabs = (TabPane) stage.getScene().lookup("#tabPane");
		right = StandIns.rightPane(stage);
	}

	@AfterEach
	void closeMainWindow() throws Exception {
		// The window is closed on the FX thread before its server goes away.
		fx(() -> {
			stage.close();
			return null;
		});
		StandIns.stopBookingServer(server);
	}

	@Test
	void newRequestsFollowTheirStatus() throws Exception {
		BookingRequest request = webRequest();
		TableView<?> requests = table("Anfragen", "Neue Anfragen");
		// The new request is the only row of the table.
		assertEquals(List.of(request), List.copyOf(requests.getItems()));
		// redCars counts the parking pane's images of open requests, so one request gives one red
		// car.
		assertEquals(1, redCars());

		// Only the status changes here, with no reload, so the emptied table and parking pane show
		// that both follow the request's status.
		fx(() -> {
			request.setBookingStatus(BookingStatus.OFFERED);
			return null;
		});
		assertTrue(requests.getItems().isEmpty());
		assertEquals(0, redCars());
	}

	@Test
	void offerForARequestIsWrittenStoredAndMailed() throws Exception {
		BookingRequest request = webRequest();
		// The menu action opens the offer dialog, which dialog(...) waits for and recognises by
		// its partnerCars combo box.
		menuItem(table("Anfragen", "Neue Anfragen"), 0, "Angebot erstellen");
		DialogPane dialog = dialog(pane -> pane.lookup("#partnerCars") != null);
		fx(() -> {
			((TextArea) dialog.lookup("#message")).setText("Der Fahrradträger ist reserviert.");
			// The spinner at grid row 1, column 5 takes 10, which comes back below as the stored
			// car's discount next to factor 8 and total 1144.
			gridSpinner(dialog, 1, 5).getValueFactory().setValue(10);
			((Button) dialog.lookupButton(ButtonType.OK)).fire();
			return null;
		});
		// Confirming the dialog leads to the file chooser, and the dialog shown after the PDF is
		// saved is answered with OK.
		File pdf = saveInChooser("Angebote");
		answer(ButtonType.OK);

		MimeMessage mail = mail(0);
		assertEquals("Unverbindliches Angebot für Erika Müller", mail.getSubject());
		assertEquals("erika@localhost", mail.getAllRecipients()[0].toString());
		// Body part 0 is the HTML text; parts 1 and 2 are the offer PDF and the terms.
		String html = (String) part(mail, 0).getContent();
		// The HTML writes the umlaut as an entity, so the check looks for that form.
		assertTrue(html.contains("Sehr geehrte Frau M&uuml;ller"), html);
		assertEquals(List.of(pdf.getName(), "AGB.pdf"), List.of(part(mail, 1).getFileName(), part(mail, 2).getFileName()));
		String text = text(pdf);
		assertTrue(text.contains("Der Fahrradträger ist reserviert.") && text.contains("Fahrradträger von 02.08.2027"), text);

		Offer stored = DataBase.getInstance().findOffer(request);
		// The key in the mail's link must decrypt to the id of the offer stored for the request.
		assertEquals(String.valueOf(stored.getId()), linkedOfferId(html));
		assertEquals(List.of(8, 10, 1144), List.of(stored.getInvoiceCars().get(0).getFactor(),
				stored.getInvoiceCars().get(0).getDiscount(), stored.getInvoiceCars().get(0).getTotal()));
		assertEquals("offered", query("SELECT STATUS FROM DCV_BOOKING WHERE ID=?", request.getId()));
		// Saving updates the stored offer path to the folder the PDF actually went to.
		assertEquals(pdf.getParentFile(), DCVBooking.getProperties().getLastOfferPdfPath());
	}

	@Test
	void requestDeletedOnlyWhenConfirmed() throws Exception {
		BookingRequest request = webRequest();
		TableView<?> requests = table("Anfragen", "Neue Anfragen");
		// Answering NO keeps the request in the table.
		menuItem(requests, 0, "Anfrage löschen");
		answer(ButtonType.NO);
		assertEquals(List.of(request), List.copyOf(requests.getItems()));

		menuItem(requests, 0, "Anfrage löschen");
		answer(ButtonType.YES);
		assertTrue(requests.getItems().isEmpty());
		// query gives an empty string when no row matches, so both the program's booking row and
		// the web site's booking row are gone.
		assertEquals("", query("SELECT * FROM DCV_BOOKING WHERE ID=?", request.getId()));
		assertEquals("", query("SELECT * FROM wp_wpbs_bookings WHERE id=?", request.getWpBookingId()));
	}

	@Test
	void offerWithoutRequestStoredUnmailedThenConfirmedOrDeclined() throws Exception {
		TableView<?> offers = table("Anfragen", "Angebote");
		// The menu comes from the empty table, with no row; the first question it raises is
		// answered with APPLY.
		tableMenuItem(offers, "Neues Angebot erstellen");
		answer(ButtonType.APPLY);
		DialogPane dialog = dialog(pane -> pane.lookup("#partnerCars") != null);
		fx(() -> {
			((DatePicker) dialog.lookup("#start")).setValue(LocalDate.of(2027, 10, 4));
			((DatePicker) dialog.lookup("#end")).setValue(LocalDate.of(2027, 10, 8));
			((ComboBox<?>) dialog.lookup("#partnerCars")).getSelectionModel().select(0);
			((Button) dialog.lookupButton(ButtonType.OK)).fire();
			return null;
		});
		saveInChooser("Angebote");
		// The question after saving is the dialog with the check box labelled for sending by mail;
		// clearing it keeps the offer from being mailed, which the zero message count at the end
		// confirms.
		DialogPane question = dialog(pane -> pane.lookupAll(".check-box").stream()
				.anyMatch(box -> "Per Mail versenden".equals(((CheckBox) box).getText())));
		fx(() -> {
			((CheckBox) question.lookup(".check-box")).setSelected(false);
			((Button) question.lookupButton(ButtonType.OK)).fire();
			return null;
		});
		// An offer without a request is stored with BOOKING_REQUEST 0.
		await("1", "SELECT COUNT(*) AS n FROM DCV_OFFER WHERE BOOKING_REQUEST=0");
		// saveOffer marks the calendar's days once the offer is stored
		await("ASKED", "SELECT status FROM wp_wpbs_events WHERE calendar_id=1 AND date_year=2027 AND date_month=10 "
				+ "AND date_day=6");

		BookingRequest request = webRequest();
		// A second offer, saved directly for a new request, puts two offers in the table.
		Offer declined = fx(() -> {
			Offer offer = Offer.fromBookingRequest(request);
			DataBase.getInstance().saveOffer(offer);
			return offer;
		});
		// Row 0 is taken to be the offer made from scratch, so the first menu action confirms it;
		// after that the other offer moves up to row 0 and is the one deleted.
		Offer fromScratch = fx(() -> (Offer) offers.getItems().get(0));
		menuItem(offers, 0, "Bestätigen");
		menuItem(offers, 0, "Löschen");
		// Waits until the queued menu actions have run on the FX thread before the database is
		// read.
		fx(() -> null);
		assertEquals("accepted", query("SELECT STATUS FROM DCV_OFFER WHERE ID=?", fromScratch.getId()));
		// query joins the columns with "|", so this checks that deleting marks both the offer and
		// its request as declined.
		assertEquals("declined|declined", query("SELECT o.STATUS, b.STATUS AS REQUEST FROM DCV_OFFER o JOIN DCV_BOOKING b "
				+ "ON b.ID=o.BOOKING_REQUEST WHERE o.ID=?", declined.getId()));
		assertTrue(table("Anfragen", "Bestätigte Angebote").getItems().contains(fromScratch));
		assertTrue(offers.getItems().isEmpty());
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@Test
	void interimBillOfAnAcceptedOfferBooksItAndIsMailed() throws Exception {
		// Read before the bill is made, so it is the number the new bill takes.
		String number = DataBase.getInstance().findNextInvoiceNumber();
		TableView<?> accepted = table("Anfragen", "Bestätigte Angebote");
		Offer offer = (Offer) accepted.getItems().get(0);
		menuItem(accepted, 0, "Abschlagsrechnung erstellen");
		File pdf = saveInChooser("Rechnungen");
		answer(ButtonType.OK);

		MimeMessage mail = mail(0);
		assertEquals("Buchungsbestätigung für Max Mustermann", mail.getSubject());
		assertEquals(List.of(pdf.getName(), "AGB.pdf"), List.of(part(mail, 1).getFileName(), part(mail, 2).getFileName()));
		assertTrue(text(pdf).contains("Anzahlungsrechnung " + number), text(pdf));
		// 30 % of 1377 € is 413 €, VAT 19 % in it to the cent
		assertTrue(text(pdf).contains("Nettobetrag 347.06 €") && text(pdf).contains("65.94 €"), text(pdf));
		// The offer's status changes only after the PDF and mail, so the test waits for it rather
		// than reading it once.
		await("invoiceSent", "SELECT STATUS FROM DCV_OFFER WHERE ID=?", offer.getId());
		assertTrue(accepted.getItems().isEmpty());
		// The booking made from the offer starts on the offer's first day and points to the new
		// interim bill.
		assertEquals("2027-07-05", query("SELECT r.START_DATE FROM DCV_RENTAL r JOIN DCV_INVOICE i ON i.ID=r.INTERIM_BILL "
				+ "WHERE i.INVOICE_NUMBER=?", number));

		// a stored booking's new interim bill is kept with it
		String next = DataBase.getInstance().findNextInvoiceNumber();
		// runLater is used rather than fx, because doAction stays in the file chooser until
		// saveInChooser answers it, and waiting here for its result would never end.
		Platform.runLater(() -> {
			releaseFocus();
			new CreatePartialInvoiceAction().doAction(DataBase.getInstance().findBooking(1), stage);
		});
		saveInChooser("Rechnungen");
		answer(ButtonType.OK);
		// Only waits for the second mail.
		mail(1);
		assertEquals(next, query("SELECT i.INVOICE_NUMBER FROM DCV_RENTAL r JOIN DCV_INVOICE i ON i.ID=r.INTERIM_BILL WHERE r.ID=1"));
	}

	@Test
	void bookingsNarrowedToTheSearchedDates() throws Exception {
		TableView<?> bookings = table("Buchungen", "Buchungen");
		Node pane = bookings.getParent();
		assertEquals(1, bookings.getItems().size());
		// The one seeded booking uses partner car 2.
		assertEquals(List.of(2), List.of(DataBase.getInstance().findBooking(1).getInvoiceCars().get(0).getPartnerCar().getId()));
		// A start alone, a start with an end, and an end alone leave 0, 1 and 0 of the seeded
		// booking in the searched table.
		assertEquals(0, search(pane, LocalDate.of(2027, 5, 15), null));
		assertEquals(1, search(pane, LocalDate.of(2027, 5, 1), LocalDate.of(2027, 5, 10)));
		assertEquals(0, search(pane, null, LocalDate.of(2027, 5, 9)));
	}

	@Test
	void invoicesListed() throws Exception {
		TableView<?> invoices = table("Buchungen", "Rechnungen");
		// Each row is read as the cell data of columns 0, 2 and 3, joined by spaces, on the FX
		// thread.
		assertEquals(List.of("DCV-MV-2026-0001 Max Mustermann 194"), fx(() -> {
			List<String> rows = new ArrayList<>();
			for (int i = 0; i < invoices.getItems().size(); i++)
				rows.add(invoices.getColumns().get(0).getCellData(i) + " " + invoices.getColumns().get(2).getCellData(i) + " "
						+ invoices.getColumns().get(3).getCellData(i));
			return rows;
		}));
	}

	@Test
	void storedOfferOfARequestSentAgain() throws Exception {
		// A request with no stored offer; run through fx, since only one mail arrives in all, this
		// call writes and mails nothing.
		BookingRequest withoutOffer = webRequest();
		fx(() -> {
			new CreateInvoiceAction().doAction(withoutOffer, stage);
			return null;
		});

		// Seeded request 1 has a stored offer, whose text includes the stored message line.
		BookingRequest request = DataBase.getInstance().findBookingRequest(1);
		Platform.runLater(() -> {
			releaseFocus();
			new CreateInvoiceAction().doAction(request, stage);
		});
		File pdf = saveInChooser("Angebote");
		answer(ButtonType.OK);
		MimeMessage mail = mail(0);
		assertEquals("Unverbindliches Angebot für Max Mustermann", mail.getSubject());
		assertEquals(pdf.getName(), part(mail, 1).getFileName());
		assertTrue(text(pdf).contains("Gute Fahrt!"), text(pdf));
		assertEquals(1, greenMail.getReceivedMessages().length);
	}

	@Test
	void storedOfferSentAgainLinksToTheOffer() throws Exception {
		BookingRequest request = DataBase.getInstance().findBookingRequest(1);
		Platform.runLater(() -> {
			releaseFocus();
			new CreateInvoiceAction().doAction(request, stage);
		});
		saveInChooser("Angebote");
		answer(ButtonType.OK);
		String html = (String) part(mail(0), 0).getContent();
		assertEquals(String.valueOf(DataBase.getInstance().findOffer(request).getId()), linkedOfferId(html));
		// The link's visible text names the confirmation page.
		assertTrue(html.contains(">https://localhost:8443/buchung/bestaetigung</a>"), html);
	}

	@Test
	void mailCredentialsAskedForAndStoredEncrypted() throws Exception {
		// With no stored sender or password, sendMail asks for them in the settings dialog before
		// it sends, and it blocks while that dialog is open, hence runLater.
		DCVBooking.getProperties().setMailSender("");
		DCVBooking.getProperties().setMailPassword("");
		Platform.runLater(() -> {
			try {
				MailHelper.sendMail("Test", List.of("<html>Hallo</html>"), "erika@localhost");
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		changeMailUser(dialog(pane -> pane.lookup("#mailAddress") != null), "info", "info");
		// The user name alone is turned into the full sender address.
		assertEquals("info@localhost", mail(0).getFrom()[0].toString());
		assertEquals("info@localhost", DCVBooking.getProperties().getMailSender());
		// The raw property differs from the plain password while the getter returns it, so the
		// password is stored encrypted and decrypted on reading.
		assertNotEquals("info", DCVBooking.getProperties().getString("mail.password", null));
		assertEquals("info", DCVBooking.getProperties().getMailPassword());

		// from the menu's settings too
		Platform.runLater(() -> {
			try {
				new SettingsDialog().showDialog();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		changeMailUser(dialog(pane -> pane.lookup("#mailAddress") != null), "buchung", "geheim");
		assertEquals("buchung@localhost", DCVBooking.getProperties().getMailSender());
		assertEquals("geheim", DCVBooking.getProperties().getMailPassword());
	}

	/**
	 * The parking pane's cars of requests.
	 */
	private long redCars() throws Exception {
		// Every child of the parking pane is treated as an ImageView; request cars are the ones
		// whose image URL contains requestCarRed.
		ParkingPane parkingPane = (ParkingPane) stage.getScene().lookup("#parkingPane");
		return fx(() -> parkingPane.getChildren().stream()
				.filter(car -> ((ImageView) car).getImage().getUrl().contains("requestCarRed")).count());
	}

	private static void changeMailUser(DialogPane settings, String user, String password) throws Exception {
		// The change button applies the new user before OK closes the dialog; the mail fields are
		// on the first settings tab, so it is selected first.
		fx(() -> {
			((TabPane) settings.lookup("#settingsTabPane")).getSelectionModel().select(0);
			((TextField) settings.lookup("#mailAddress")).setText(user);
			((TextField) settings.lookup("#mailPassword")).setText(password);
			((Button) settings.lookup("#changeMailSettings")).fire();
			((Button) settings.lookupButton(ButtonType.OK)).fire();
			return null;
		});
	}

	/**
	 * A booking of the web site, read by the program's polling, as the request it becomes.
	 */
	private BookingRequest webRequest() throws Exception {
		// Adds a booking on the web side with 2 as its first argument.
		addWebBooking(2, ERIKA);
		ParkingPane parkingPane = (ParkingPane) stage.getScene().lookup("#parkingPane");
		return fx(() -> {
			// readBookings is called directly instead of waiting for the polling timer; the last
			// request found is taken as the new one, assuming findBookingRequests lists it last.
			new NewRequestService(parkingPane).readBookings();
			List<BookingRequest> requests = DataBase.getInstance().findBookingRequests();
			return requests.get(requests.size() - 1);
		});
	}

	/**
	 * Presses Enter until the file chooser has saved a PDF in the folder, and gives the PDF.
	 */
	private File saveInChooser(String folderName) throws Exception {
		File pdfFolder = new File(folder, folderName);
		// PDFs already in the folder are listed first, so only a file written by this save counts.
		List<String> before = pdfFolder.exists() ? List.of(pdfFolder.list()) : List.of();
		Robot robot = new Robot();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// At most 60 rounds of 500 ms, about 30 seconds; the folder is checked before each Enter,
		// so a save that has already happened needs no key press.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(500);
			File[] pdfs = pdfFolder.listFiles((dir, name) -> !before.contains(name));
			if (pdfs != null && pdfs.length > 0)
				return pdfs[0];
			// The mouse goes to the middle of the screen because the keys reach the window under
			// it, see releaseFocus.
			robot.mouseMove(screen.width / 2, screen.height / 2);
			robot.keyPress(KeyEvent.VK_ENTER);
			robot.keyRelease(KeyEvent.VK_ENTER);
		}
		// fail throws, so this return only satisfies the compiler.
		return fail("no PDF saved");
	}

	private int search(Node pane, LocalDate start, LocalDate stop) throws Exception {
		// Either date may be null to clear its picker; the row count is read after the search has
		// run on the FX thread.
		return fx(() -> {
			((DatePicker) pane.lookup("#startDate")).setValue(start);
			((DatePicker) pane.lookup("#stopDate")).setValue(stop);
			((Button) pane.lookup("#searchButton")).fire();
			return ((TableView<?>) pane.lookup("#table")).getItems().size();
		});
	}

	/**
	 * Shows the tab of the tree item's view and gives its table.
	 */
	@SuppressWarnings("unchecked")
	private TableView<?> table(String item, String tab) throws Exception {
		return fx(() -> {
			TreeView<BookingSystemTreeChild> tree = (TreeView<BookingSystemTreeChild>) tabs.getTabs().get(0).getContent();
			// Only the root's direct children are searched, by their text.
			TreeItem<BookingSystemTreeChild> treeItem = tree.getRoot().getChildren().stream()
					.filter(child -> child.getValue().toString().equals(item)).findFirst().orElseThrow();
			tree.getSelectionModel().select(treeItem);
			Node center = right.getCenter();
			TabPane view = (TabPane) (center instanceof ScrollPane ? ((ScrollPane) center).getContent() : center);
			Tab shown = view.getTabs().stream().filter(t -> t.getText().equals(tab)).findFirst().orElseThrow();
			view.getSelectionModel().select(shown);
			// Styles and layout are applied so the tab just selected is rendered before its table
			// is looked up by id.
			stage.getScene().getRoot().applyCss();
			stage.getScene().getRoot().layout();
			return (TableView<?>) shown.getContent().lookup("#table");
		});
	}

	/**
	 * Fires the item of the menu of the table's row with the index, the keyboard's focus released
	 * first for the file chooser it may open.
	 */
	private static void menuItem(TableView<?> table, int index, String text) {
		// Queued ahead of the menu action, so the focus is released before any chooser opens.
		Platform.runLater(BookingFlowTest::releaseFocus);
		StandIns.menuItem(table, index, text);
	}

	/**
	 * Fires the item of the menu a right click onto the table (no row) shows.
	 */
	private static void tableMenuItem(TableView<?> table, String text) {
		Platform.runLater(() -> {
			releaseFocus();
			// A context-menu event at a point inside the table, with no pick result, so the
			// table's own menu is shown rather than a row's.
			table.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED, 10, 10, 10, 10, false, null));
			// The menu is found as the showing ContextMenu window and hidden before its item
			// fires.
			ContextMenu menu = (ContextMenu) Window.getWindows().stream().filter(ContextMenu.class::isInstance)
					.filter(Window::isShowing).findFirst().orElseThrow();
			menu.hide();
			menu.getItems().stream().filter(i -> text.equals(i.getText())).findFirst().orElseThrow().fire();
		});
	}

	/**
	 * Without a window manager nothing hands the keyboard to the file chooser: a window shown and
	 * closed leaves it with the root window, so keys go to the window under the mouse.
	 */
	private static void releaseFocus() {
		// A 10 by 10 window, shown and closed right away.
		Stage window = new Stage();
		window.setScene(new Scene(new Group(), 10, 10));
		window.show();
		window.close();
	}

	/**
	 * The spinner in the offer's grid at the row and column.
	 */
	@SuppressWarnings("unchecked")
	private static Spinner<Integer> gridSpinner(DialogPane dialog, int row, int column) {
		// getRowIndex and getColumnIndex give null for nodes placed without an index, which never
		// equal the boxed numbers, so such nodes are skipped.
		return (Spinner<Integer>) ((GridPane) dialog.lookup("#offerPane")).getChildren().stream()
				.filter(node -> Integer.valueOf(row).equals(GridPane.getRowIndex(node))
						&& Integer.valueOf(column).equals(GridPane.getColumnIndex(node)))
				.findFirst().orElseThrow();
	}

	/**
	 * Waits for the mail with the index.
	 */
	private static MimeMessage mail(int index) throws Exception {
		// Waits up to 20 seconds until at least index + 1 mails have arrived, so index 0 means the
		// first mail.
		assertTrue(greenMail.waitForIncomingEmail(20_000, index + 1), "no mail " + index);
		return greenMail.getReceivedMessages()[index];
	}

	private static Part part(MimeMessage mail, int index) throws Exception {
		// Every mail checked here is multipart, so the cast holds.
		return ((Multipart) mail.getContent()).getBodyPart(index);
	}

	private static String text(File pdf) throws Exception {
		PdfReader reader = new PdfReader(pdf.getPath());
		try {
			// Only page 1 is read, which is where every checked text appears; the reader is closed
			// even if extraction fails.
			return new PdfTextExtractor(reader).getTextFromPage(1);
		} finally {
			reader.close();
		}
	}

	/**
	 * The offer id in the link's key, decrypted with the stand-in's key.
	 */
	private static String linkedOfferId(String html) throws Exception {
		// The key is the URL parameter made of word characters and dashes.
		Matcher key = Pattern.compile("\\?key=([\\w-]+)").matcher(html);
		assertTrue(key.find(), html);
		Properties settings = new Properties();
		try (InputStream in = BookingServer.class.getResourceAsStream("server.properties")) {
			settings.load(in);
		}
		// URL-safe Base64 decodes the token, whose first 12 bytes are the GCM nonce and whose
		// remainder is the ciphertext with its 128-bit tag.
		ByteBuffer token = ByteBuffer.wrap(Base64.getUrlDecoder().decode(key.group(1)));
		byte[] iv = new byte[12];
		token.get(iv);
		Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
		// The AES key is standard Base64 in the server's properties, unlike the token.
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(settings.getProperty("booking.link.key")),
				"AES"), new GCMParameterSpec(128, iv));
		byte[] encrypted = new byte[token.remaining()];
		token.get(encrypted);
		// doFinal checks the tag and throws if the key or token does not match, so a wrong link
		// fails here rather than giving a wrong id.
		return new String(cipher.doFinal(encrypted), StandardCharsets.UTF_8);
	}
}
