package de.h17p.dcv;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.DataBaseProperties;
import de.h17p.mail.MailService;
import de.h17p.stubs.booking.BookingServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableRow;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * What the tests of the booking program share: the booking server's stand-in (stubs: BookingServer)
 * and the mail server (GreenMail) on the ports of the test settings (database.properties and
 * mailServer.properties on the test class path, which shadow the program's), the program's DataBase
 * started anew, the JavaFX toolkit, and the steps that drive the program's windows.
 */
public final class StandIns {

	/**
	 * The fields of a web booking as the site's form stores them: Frau Erika Müller of Köln with the bike
	 * rack and a message.
	 */
	public static final String ERIKA = "[{\"id\":\"1\",\"type\":\"dropdown\",\"user_value\":\"Frau\"},"
			+ "{\"id\":\"2\",\"type\":\"text\",\"user_value\":\"Erika\"},"
			+ "{\"id\":\"3\",\"type\":\"text\",\"user_value\":\"M\\u00FCller\"},"
			+ "{\"id\":\"4\",\"type\":\"email\",\"user_value\":\"erika@localhost\"},"
			+ "{\"id\":\"5\",\"type\":\"text\",\"user_value\":\"Gartenweg\"},"
			+ "{\"id\":\"8\",\"type\":\"text\",\"user_value\":\"K\\u00F6ln\"},"
			+ "{\"id\":\"9\",\"type\":\"dropdown\",\"user_value\":\"Deutschland\"},"
			+ "{\"id\":\"50\",\"type\":\"product_checkbox\",\"user_value\":[\"Fahrradtr\\u00E4ger\"]},"
			+ "{\"id\":\"12\",\"type\":\"textarea\",\"user_value\":\"Wir kommen mit dem Hund.\"}]";

	private StandIns() {
	}

	/**
	 * Starts the stand-in with its seed on the port of the test settings' script destination; the
	 * program's DataBase starts anew, nobody logged in.
	 */
	public static BookingServer startBookingServer() throws Exception {
		System.setProperty("javax.net.ssl.trustStore", trustStore());
		System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
		System.setProperty("booking.port", DataBaseProperties.getScriptDestination().replaceFirst(".*:", ""));
		BookingServer server = BookingServer.start();
		newDataBase();
		return server;
	}

	/**
	 * Stops the stand-in and drops the program's DataBase, so the next test starts from nothing.
	 */
	public static void stopBookingServer(BookingServer server) throws Exception {
		newDataBase();
		server.stop();
	}

	/**
	 * The trust store that holds the stand-in's certificate.
	 */
	public static String trustStore() {
		return Path.of(System.getProperty("basedir", "."), "..", "stubs", "tls", "truststore.p12").toAbsolutePath()
				.normalize().toString();
	}

	/**
	 * A mail server on the SMTP port of the test mail settings, taking any login.
	 */
	public static GreenMailExtension mailServer() {
		Properties settings = new Properties();
		try (InputStream in = MailService.class.getResourceAsStream("mailServer.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return new GreenMailExtension(ServerSetupTest.SMTP.port(Integer.parseInt(settings.getProperty("port"))))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
	}

	/**
	 * Starts JavaFX unless another test has; it stays up when its windows close.
	 */
	public static void startToolkit() {
		try {
			Platform.startup(() -> {
			});
		} catch (IllegalStateException alreadyStarted) {
			// another test started JavaFX
		}
		Platform.setImplicitExit(false);
	}

	/**
	 * Shows the program's main window for the logged-in user, as DCVBooking does.
	 */
	public static Stage showMainWindow() throws Exception {
		return fx(() -> {
			Parent root = new FXMLLoader(DCVBooking.class.getResource("Booking.fxml")).load();
			Stage window = new Stage();
			Scene scene = new Scene(root, 1200, 800);
			scene.getStylesheets().add("de/h17p/dcv/stylesheet.css");
			window.setScene(scene);
			window.show();
			return window;
		});
	}

	/**
	 * The main window's right pane, which shows the selected tree item's view: the mainView within
	 * the window's mainView.
	 */
	public static BorderPane rightPane(Stage mainWindow) {
		Node main = mainWindow.getScene().lookup("#mainView");
		return (BorderPane) main.lookupAll("#mainView").stream().filter(node -> node != main).findFirst().orElseThrow();
	}

	/**
	 * Runs the call on the JavaFX thread, after what that thread already has to do.
	 */
	public static <T> T fx(Callable<T> callable) throws Exception {
		FutureTask<T> task = new FutureTask<>(callable);
		Platform.runLater(task);
		return task.get(60, TimeUnit.SECONDS);
	}

	/**
	 * Waits for a showing dialog whose pane matches.
	 */
	public static DialogPane dialog(Predicate<DialogPane> matches) throws Exception {
		for (int i = 0; i < 100; i++) {
			DialogPane pane = fx(() -> Window.getWindows().stream().filter(Window::isShowing)
					.map(window -> window.getScene().getRoot().lookup(".dialog-pane"))
					.filter(DialogPane.class::isInstance).map(DialogPane.class::cast)
					.filter(matches).findFirst().orElse(null));
			if (pane != null)
				return pane;
			Thread.sleep(100);
		}
		return fail("no such dialog");
	}

	/**
	 * Answers the showing dialog that has the button with it.
	 */
	public static void answer(ButtonType button) throws Exception {
		DialogPane question = dialog(pane -> pane.lookupButton(button) != null);
		fx(() -> {
			((Button) question.lookupButton(button)).fire();
			return null;
		});
		// the dialog's action has run once the answer is through the event queue
		fx(() -> null);
	}

	/**
	 * Fires the item of the menu of the table row with the index in the view, the row selected first as
	 * a right click does. The row is looked up once the view is laid out, as a row's cell is handed on
	 * at each layout.
	 */
	public static void menuItem(Parent view, int index, String text) {
		Platform.runLater(() -> {
			view.applyCss();
			view.layout();
			TableRow<?> row = view.lookupAll(".table-row-cell").stream().map(TableRow.class::cast)
					.filter(cell -> cell.getIndex() == index).findFirst().orElseThrow();
			row.getTableView().getSelectionModel().clearAndSelect(index);
			row.getContextMenu().getItems().stream().filter(item -> text.equals(item.getText())).findFirst()
					.orElseThrow().fire();
		});
	}

	/**
	 * Runs the statement with the values as its parameters on the stand-in's database (the database of
	 * its settings, in this JVM); a query's rows come back one a line, their columns joined by "|".
	 */
	public static String query(String sql, Object... values) throws Exception {
		try (Connection connection = DriverManager.getConnection(BookingServer.settings().getProperty("booking.db"));
				PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++)
				statement.setObject(i + 1, values[i]);
			if (!statement.execute())
				return "";
			List<String> rows = new ArrayList<>();
			ResultSet result = statement.getResultSet();
			while (result.next()) {
				List<String> columns = new ArrayList<>();
				for (int i = 1; i <= result.getMetaData().getColumnCount(); i++)
					columns.add(result.getString(i));
				rows.add(String.join("|", columns));
			}
			return String.join("\n", rows);
		}
	}

	/**
	 * Waits until the query's answer holds the expected text; a dialog's action runs after it closes.
	 */
	public static void await(String expected, String sql, Object... values) throws Exception {
		for (int i = 0; i < 100 && !query(sql, values).contains(expected); i++)
			Thread.sleep(100);
		assertTrue(query(sql, values).contains(expected), query(sql, values));
	}

	/**
	 * Puts a booking of the web site into the stand-in, for the car with the web calendar, from 2 to 9
	 * August 2027.
	 */
	public static void addWebBooking(int calendar, String fields) throws Exception {
		query("INSERT INTO wp_wpbs_bookings (calendar_id, form_id, start_date, end_date, fields) VALUES (?, 1, "
				+ "'2027-08-02', '2027-08-09', ?)", calendar, fields);
	}

	/**
	 * Drops the program's DataBase, so the next one starts empty.
	 */
	private static void newDataBase() throws Exception {
		Field instance = DataBase.class.getDeclaredField("dataBase");
		instance.setAccessible(true);
		instance.set(null, null);
	}
}
