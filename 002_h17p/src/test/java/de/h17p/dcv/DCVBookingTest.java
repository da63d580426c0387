/*
 * Drives the program in two ways. Some tests log in through the program's DataBase in this JVM and
 * work its dialogs on the shared JavaFX toolkit: a dialog is opened with Platform.runLater, found
 * with dialog() and worked with fx(). The others run the nested main classes Start, Relogin and
 * Poll in a child JVM through start() and check the lines it printed. All tests share the booking
 * server started once, user.home moved to a temporary directory, and a default uncaught-exception
 * handler that collects every error into a list, which is emptied before each test.
 */
package de.h17p.dcv;

import static de.h17p.dcv.StandIns.ERIKA;
import static de.h17p.dcv.StandIns.addWebBooking;
import static de.h17p.dcv.StandIns.dialog;
import static de.h17p.dcv.StandIns.fx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.icegreen.greenmail.junit5.GreenMailExtension;

import jakarta.mail.internet.MimeMessage;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.control.ParkingPane;
import de.h17p.dcv.control.PasswordDialog;
import de.h17p.dcv.control.tree.BookingSystemTreeChild;
import de.h17p.dcv.control.tree.CooperationPartnerTreeChild;
import de.h17p.dcv.control.tree.DocumentsTreeChild;
import de.h17p.dcv.controller.CarsPaneController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.LoginFailedException;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.Car;
import de.h17p.dcv.model.MailUser;
import de.h17p.dcv.model.User;
import de.h17p.dcv.settings.MailCredentialsDialog;
import de.h17p.dcv.settings.SettingsDialog;
import de.h17p.dcv.timer.NewRequestService;
import de.h17p.stubs.booking.BookingServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The program's start against the booking-server stand-in (stubs: BookingServer): the version check and
 * the whole start in a JVM of its own, the login dialog, the main window with every view, the settings
 * dialog, the error dialog (its report mailed to the mail server, GreenMail, started here) and the polling
 * for new requests in this JVM's JavaFX toolkit.
 */
class DCVBookingTest {

	private static final String ADMIN = "admin";
	private static final String ADMIN_PASSWORD = "dcv-admin-2026";

	/**
	 * Static, so one directory serves the whole class; it becomes this JVM's user.home, under
	 * which the program keeps its settings.
	 */
	@TempDir
	static Path home;

	private static BookingServer server;
	private static String userHome;
	private static Thread.UncaughtExceptionHandler handler;
	/**
	 * Synchronized, because uncaught exceptions can arrive from any thread, the JavaFX thread
	 * included, while a test thread reads the list.
	 */
	private static final List<Throwable> errors = Collections.synchronizedList(new ArrayList<>());

	@RegisterExtension
	static GreenMailExtension greenMail = StandIns.mailServer();

	@BeforeAll
	static void startServerAndToolkit() throws Exception {
		// the program keeps its settings under the user's home
		userHome = System.setProperty("user.home", home.toString());
		// The booking server has to be running and the DataBase singleton reset before any test
		// logs in.
		server = StandIns.startBookingServer();
		StandIns.startToolkit();
		handler = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions that would otherwise only be printed end up in the list, so a test can assert
		// that none happened.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
	}

	@AfterAll
	static void stopServer() throws Exception {
		StandIns.stopBookingServer(server);
		System.setProperty("user.home", userHome);
		Thread.setDefaultUncaughtExceptionHandler(handler);
	}

	@BeforeEach
	void clearErrors() {
		// Keeps errors left over from one test from failing the next.
		errors.clear();
	}

	@Test
	void startChecksTheVersionAndStartsTheUpdaterOfANewerOne(@TempDir Path install) throws Exception {
		Path app = Files.createDirectories(install.resolve("app"));
		Path updater = install.resolve("VersionUpdater.exe");
		// The script writes its working directory into updater-started.txt. The file only shows up
		// in app if the updater was started with app as its working directory.
		Files.writeString(updater, "#!/bin/sh\npwd > updater-started.txt\n");
		// The script is run directly, so it needs the execute permission despite its file name.
		updater.toFile().setExecutable(true);
		// The settings file under the child JVM's user.home, which start() sets to install/home.
		Path settings = install.resolve("home/.h17p/dcv/dcvBooking.properties");

		// same version: login, main window, closing it writes the settings
		String output = start(Start.class, app, install.resolve("home"));
		// Start.answer prints the title of the main window it closes, so this line proves the
		// window showed and carried the program's version.
		assertTrue(output.contains("Fenster: DCV Partner " + DCVBooking.VERSION), output);
		assertTrue(Files.exists(settings));
		assertFalse(Files.exists(app.resolve("updater-started.txt")));

		login(ADMIN, ADMIN_PASSWORD);
		// The version stored on the server now differs from the program's, so the next start takes
		// the update path.
		StandIns.query("UPDATE DCV_SOFTWARE SET SW_VALUE='1.2.0' WHERE SW_KEY='version'");
		try {
			Files.delete(settings);
			start(Start.class, app, install.resolve("home"));
			// The real path is compared because the temporary directory may be reached through a
			// symbolic link.
			assertEquals(app.toRealPath().toString(), Files.readString(app.resolve("updater-started.txt")).trim());
			// On the update path no main window is closed, so no settings are written.
			assertFalse(Files.exists(settings));
		} finally {
			// Restored in finally, so a failed assertion can't leave the other tests with a server
			// that demands an update.
			StandIns.query("UPDATE DCV_SOFTWARE SET SW_VALUE='1.1.16' WHERE SW_KEY='version'");
		}
	}

	@Test
	void logoutAndLoginAsTheOtherRoleFromTheMenuShowItsTabsAndUeberTheVersion(@TempDir Path directory) throws Exception {
		String output = start(Relogin.class, directory, directory);
		// Only the presence of each line is checked, not the order in which Relogin printed them.
		for (String line : List.of("Reiter: [Buchungen, Fahrzeuge, Einstellungen]", "Hauptfenster offen: false",
				"Einstellungen geschrieben: true", "Reiter: [Buchungen, Fahrzeuge, Verwaltung]",
				"Info: DCV Partner " + DCVBooking.VERSION))
			assertTrue(output.contains(line), output);
	}

	@Test
	void loginKeepsTheDialogOpenOnAWrongPasswordAndCancelGivesNoUser() throws Exception {
		PasswordDialog dialog = fx(PasswordDialog::new);
		CompletableFuture<User> user = new CompletableFuture<>();
		// showDialog waits until the dialog closes, so it runs on the JavaFX thread through
		// runLater. Its result completes the future while the test thread goes on to find the
		// dialog.
		Platform.runLater(() -> user.complete(dialog.showDialog(DCVBooking.APPLICATION_ICON)));
		DialogPane login = dialog(pane -> pane.lookup("#userName") != null);
		Button ok = (Button) login.lookupButton(ButtonType.OK);
		// OK stays disabled while the user name and password fields are empty.
		assertTrue(fx(ok::isDisabled));

		fx(() -> {
			((TextField) login.lookup("#userName")).setText(ADMIN);
			((TextField) login.lookup("#password")).setText("falsch");
			return null;
		});
		assertFalse(fx(ok::isDisabled));
		// Fired through runLater, not fx, so the test thread goes on to look for the error dialog
		// without waiting for the button's handler to return.
		Platform.runLater(ok::fire);
		DialogPane error = dialog(pane -> "Benutzer und/oder Passwort nicht gefunden".equals(pane.getContentText()));
		Platform.runLater(((Button) error.lookupButton(ButtonType.OK))::fire);
		// After the error is confirmed, the login dialog is still showing and can be tried again.
		assertTrue(fx(() -> login.getScene().getWindow().isShowing()));

		fx(() -> {
			((TextField) login.lookup("#password")).setText(ADMIN_PASSWORD);
			return null;
		});
		Platform.runLater(ok::fire);
		assertEquals(ADMIN, user.get(30, TimeUnit.SECONDS).getUserName());

		PasswordDialog second = fx(PasswordDialog::new);
		CompletableFuture<User> none = new CompletableFuture<>();
		Platform.runLater(() -> none.complete(second.showDialog(DCVBooking.APPLICATION_ICON)));
		Platform.runLater(((Button) dialog(pane -> pane.lookup("#userName") != null)
				.lookupButton(ButtonType.CANCEL))::fire);
		// Cancel makes showDialog return null instead of a user.
		assertNull(none.get(30, TimeUnit.SECONDS));
	}

	@Test
	void mainWindowShowsTheViewOfEveryTreeItem() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		// Needs the login first: the tabs and tree items shown depend on the logged-in user's
		// role.
		Stage stage = StandIns.showMainWindow();
		try {
			TabPane tabs = (TabPane) stage.getScene().lookup("#tabPane");
			BorderPane right = StandIns.rightPane(stage);
			assertEquals(List.of("Buchungen", "Fahrzeuge", "Verwaltung"),
					fx(() -> tabs.getTabs().stream().map(Tab::getText).collect(Collectors.toList())));
			// the first item's view is shown at once
			assertNotNull(fx(right::getCenter));

			int views = 0;
			for (Tab tab : tabs.getTabs()) {
				@SuppressWarnings("unchecked")
				TreeView<BookingSystemTreeChild> tree = (TreeView<BookingSystemTreeChild>) tab.getContent();
				// items() walks the whole tree on the JavaFX thread, because it reads and expands
				// TreeItems.
				for (TreeItem<BookingSystemTreeChild> item : fx(() -> items(tree.getRoot()))) {
					// Selecting, styling, laying out and reading all happen in one JavaFX call, so
					// the right pane's center is read only after the selection has taken effect.
					Node view = fx(() -> {
						tabs.getSelectionModel().select(tab);
						tree.getSelectionModel().select(item);
						stage.getScene().getRoot().applyCss();
						stage.getScene().getRoot().layout();
						return right.getCenter();
					});
					BookingSystemTreeChild child = item.getValue();
					// These two item kinds leave the right pane empty, so they aren't counted.
					if (child instanceof DocumentsTreeChild || child instanceof CooperationPartnerTreeChild) {
						assertNull(view, child.toString());
						continue;
					}
					views++;
					// A view is either a TabPane, where every tab holds a ScrollPane with content
					// and there are at least two tabs, or a single ScrollPane with content.
					if (view instanceof TabPane) {
						for (Tab viewTab : ((TabPane) view).getTabs())
							assertNotNull(((ScrollPane) viewTab.getContent()).getContent(), viewTab.getText());
						assertTrue(((TabPane) view).getTabs().size() >= 2, child.toString());
					} else {
						assertNotNull(((ScrollPane) view).getContent(), child.toString());
					}
				}
			}
			// admin: requests, bookings, customers; partner cars, cars (3 each), accessories; partners (2),
			// options, admin texts, profile
			assertEquals(18, views);
			// No view threw, on any thread, while it was being selected.
			assertEquals(List.of(), errors);
		} finally {
			// Closing the stage doesn't end the toolkit, because startToolkit turned implicit exit
			// off.
			fx(() -> {
				stage.close();
				return null;
			});
		}
	}

	@Test
	void selectingARowBelowTheCreatedRowsMarksNoOtherRow() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		fx(() -> {
			// 100 copies of one car in a window 150 pixels high. The table only makes cells for
			// the rows it shows, so row 80 has no cell when it is selected.
			BookingView<CarsPaneController> view = new BookingView<>("/de/h17p/dcv/view/CarsPane.fxml");
			ObservableList<Car> cars = FXCollections.observableArrayList();
			Car car = DataBase.getInstance().getAvailableCars().get(0);
			for (int i = 0; i < 100; i++)
				cars.add(car);
			view.getController().setItems(cars);
			Stage window = new Stage();
			window.setScene(new Scene(view, 400, 150));
			window.show();
			view.getController().getTable().getSelectionModel().select(80);
			window.close();
			return null;
		});
		// The test passes when selecting the row threw nothing to the default handler.
		assertEquals(List.of(), errors);
	}

	@Test
	void settingsChangeThePasswordOnlyWithTheRightOldOne() throws Exception {
		// Logs in as a partner user, whose settings dialog opens on the password tab.
		login("jan.beispiel", "dcv-partner-2026");
		SettingsDialog settings = fx(SettingsDialog::new);
		Platform.runLater(settings::showDialog);
		DialogPane pane = dialog(p -> p.lookup("#settingsTabPane") != null);
		assertEquals("Passwort", fx(() -> ((TabPane) pane.lookup("#settingsTabPane")).getSelectionModel()
				.getSelectedItem().getText()));

		// With a wrong old password nothing changes, so the new password is then refused.
		changePassword(pane, "falsch", "NeuesPasswort1");
		assertThrows(LoginFailedException.class, () -> DataBase.getInstance().doLogin("jan.beispiel", "NeuesPasswort1"));

		changePassword(pane, "dcv-partner-2026", "NeuesPasswort1");
		// The change is stored on the booking server's side: a new login with the new password
		// succeeds.
		assertEquals("jan.beispiel", DataBase.getInstance().doLogin("jan.beispiel", "NeuesPasswort1").getUserName());
		Platform.runLater(((Button) pane.lookupButton(ButtonType.OK))::fire);
	}

	@Test
	void mailCredentialsDialogReturnsTheTakenOverMailUser() throws Exception {
		login("jan.beispiel", "dcv-partner-2026");
		MailCredentialsDialog credentials = fx(MailCredentialsDialog::new);
		CompletableFuture<MailUser> mailUser = new CompletableFuture<>();
		Platform.runLater(() -> mailUser.complete(credentials.showDialog(DCVBooking.APPLICATION_ICON)));
		DialogPane mail = dialog(pane -> pane.lookup("#mailAddress") != null);
		takeOverMail(mail);
		Platform.runLater(((Button) mail.lookupButton(ButtonType.OK))::fire);
		// The address was entered as a bare name and comes back with a domain added. The password
		// comes back as entered.
		assertEquals(List.of("info@localhost", "info"), List.of(mailUser.get(20, TimeUnit.SECONDS).getAddress(),
				mailUser.get().getPassword()));
	}

	@Test
	void errorDialogShowsTheTraceAndSendenCopiesItAndMailsItAsTheMailUserAskedFor() throws Exception {
		login(ADMIN, ADMIN_PASSWORD);
		// An empty mail sender makes the error report ask for the mail user before sending.
		DCVBooking.getProperties().setMailSender("");
		// Calls the program's handler for uncaught exceptions directly, on the JavaFX thread, with
		// an exception made up for the test.
		Platform.runLater(() -> new DCVBooking().uncaughtException(Thread.currentThread(),
				new IllegalStateException("Testfehler")));
		DialogPane error = dialog(pane -> "Unerwarteter Fehler".equals(pane.getContentText()));
		// The dialog's expandable content holds the stack trace as text.
		String trace = fx(() -> ((TextArea) error.getExpandableContent()).getText());
		assertTrue(trace.startsWith("java.lang.IllegalStateException: Testfehler"), trace);

		// The NEXT button both copies the trace to the system clipboard and leads on to the mail
		// settings.
		Platform.runLater(((Button) error.lookupButton(ButtonType.NEXT))::fire);
		// without a stored mail user the settings ask for it on their mail tab
		DialogPane mail = dialog(pane -> pane.lookup("#mailAddress") != null);
		assertEquals(trace, fx(() -> Clipboard.getSystemClipboard().getString()));
		takeOverMail(mail);
		Platform.runLater(((Button) mail.lookupButton(ButtonType.OK))::fire);
		// Waits up to 20 s for the report to reach GreenMail, sent as the mail user just taken
		// over.
		assertTrue(greenMail.waitForIncomingEmail(20_000, 1), "no mail");
		MimeMessage report = greenMail.getReceivedMessages()[0];
		assertEquals(List.of("Fehlermeldung", "info@localhost", "error-report@mail.example"), List.of(report.getSubject(),
				report.getFrom()[0].toString(), report.getAllRecipients()[0].toString()));
	}

	@Test
	void pollingChangesListsOnTheJavaFxThread(@TempDir Path directory) throws Exception {
		// a web booking for a car, put in once the polling runs
		CompletableFuture<Void> booking = CompletableFuture.runAsync(() -> {
			// Waits for the "polling" file that Poll creates once its listener is in place. The
			// booking is only added then, so it can reach the program only through the polling.
			try {
				while (!Files.exists(directory.resolve("polling")))
					Thread.sleep(100);
				addWebBooking(2, ERIKA);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// in a JVM of its own: the polling timer runs until its JVM ends
		String output = start(Poll.class, directory, directory);
		// Joining the task brings up any failure inside it as an ExecutionException.
		booking.get(30, TimeUnit.SECONDS);
		assertTrue(output.contains("Anfrage im JavaFX-Thread: true"), output);
	}

	/**
	 * Starts the polling as the program does, says so with the file "polling" in its working directory
	 * and prints on which thread the list of requests changed.
	 */
	public static class Poll {
		public static void main(String[] args) {
			try {
				// Starts the toolkit without an Application, as the program's own start isn't used
				// here.
				Platform.startup(() -> {
				});
				login(ADMIN, ADMIN_PASSWORD);
				CompletableFuture<Boolean> onFxThread = new CompletableFuture<>();
				fx(() -> {
					// The first change to the request list completes the future. Later changes are
					// ignored, because a CompletableFuture completes only once.
					new NewRequestService(new ParkingPane()).start();
					DataBase.getInstance().findBookingRequests().addListener((ListChangeListener<BookingRequest>) change ->
							onFxThread.complete(Platform.isFxApplicationThread()));
					return null;
				});
				// Created after the listener is attached, so the booking can't arrive before it is
				// watched.
				Files.createFile(Path.of("polling"));
				// Waits at most 30 s. On a timeout the exception is printed instead of this line,
				// and the parent's check fails.
				System.out.println("Anfrage im JavaFX-Thread: " + onFxThread.get(30, TimeUnit.SECONDS));
			} catch (Exception e) {
				e.printStackTrace(System.out);
			}
			// Exits with status 0 even after a failure, so the parent test fails on the missing
			// output line rather than on the exit value.
			System.exit(0);
		}
	}

	private static void changePassword(DialogPane pane, String oldPassword, String newPassword) throws Exception {
		// Fills in all three fields and presses the button in one JavaFX call, so the handler sees
		// the values just entered.
		fx(() -> {
			((TextField) pane.lookup("#oldPassword")).setText(oldPassword);
			((TextField) pane.lookup("#newPassword")).setText(newPassword);
			((TextField) pane.lookup("#newPasswordRepeat")).setText(newPassword);
			((Button) pane.lookup("#changePassword")).fire();
			return null;
		});
	}

	/**
	 * Runs a main class (DCVBooking through {@link Start}, or {@link Poll}) in a JVM of its own with JavaFX on
	 * the module path, in the given working directory; returns what it printed.
	 */
	private static String start(Class<?> main, Path workingDirectory, Path userHome) throws Exception {
		String classPath = System.getProperty("java.class.path");
		// JavaFX has to go on the module path: only the class path entries whose file name starts
		// with "javafx-" are taken.
		String modulePath = Stream.of(classPath.split(File.pathSeparator))
				.filter(p -> new File(p).getName().startsWith("javafx-"))
				.collect(Collectors.joining(File.pathSeparator));
		Path output = Files.createTempFile("dcvBooking", ".log");
		// Gives the child the trust store for the booking server's certificate, the user.home to
		// use and the login that Start.answer types in. The child's error output is merged into
		// the same log file.
		Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"--module-path", modulePath, "--add-modules", "javafx.controls,javafx.fxml",
				"--add-exports", "java.desktop/sun.swing=ALL-UNNAMED",
				"--add-exports", "java.base/sun.reflect.generics.reflectiveObjects=ALL-UNNAMED",
				"-Djavax.net.ssl.trustStore=" + StandIns.trustStore(), "-Djavax.net.ssl.trustStorePassword=changeit",
				"-Duser.home=" + userHome, "-Dstart.user=" + ADMIN, "-Dstart.password=" + ADMIN_PASSWORD,
				"-cp", classPath, main.getName())
				.directory(workingDirectory.toFile()).redirectErrorStream(true).redirectOutput(output.toFile()).start();
		// Allows 90 s. If the child runs longer, its output so far becomes the failure message.
		assertTrue(process.waitFor(90, TimeUnit.SECONDS), Files.readString(output));
		assertEquals(0, process.exitValue(), Files.readString(output));
		return Files.readString(output);
	}

	/**
	 * Starts the program and answers it as a user would: logs in with the system properties start.user and
	 * start.password, confirms any other dialog and closes the main window once it shows.
	 */
	public static class Start {
		public static void main(String[] args) {
			// Stands in for the user: every 300 ms it queues answer on the JavaFX thread. Before
			// the toolkit is up, runLater throws, and the loop simply tries again.
			Thread user = new Thread(() -> {
				while (true) {
					try {
						Thread.sleep(300);
						Platform.runLater(Start::answer);
					} catch (Exception toolkitNotYetStarted) {
						// tried again
					}
				}
			});
			// As a daemon, the thread doesn't keep the JVM alive once the program ends.
			user.setDaemon(true);
			user.start();
			DCVBooking.main(args);
		}

		private static void answer() {
			// Copied, because closing a window or confirming a dialog can change the window list
			// while it is being walked.
			for (Window window : List.copyOf(Window.getWindows())) {
				if (!window.isShowing())
					continue;
				// String.valueOf turns a null title into "null", so windows without a title are
				// skipped instead of throwing.
				if (window instanceof Stage && String.valueOf(((Stage) window).getTitle()).startsWith("DCV Partner")) {
					System.out.println("Fenster: " + ((Stage) window).getTitle());
					// A close request, unlike Stage.close, runs the program's own close handling,
					// which writes the settings file that the version test checks for.
					window.fireEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSE_REQUEST));
				} else if (window.getScene().getRoot().lookup(".dialog-pane") instanceof DialogPane) {
					DialogPane pane = (DialogPane) window.getScene().getRoot().lookup(".dialog-pane");
					// Only the login dialog has these fields. Every other dialog is just confirmed
					// with OK.
					if (pane.lookup("#userName") != null) {
						((TextField) pane.lookup("#userName")).setText(System.getProperty("start.user"));
						((TextField) pane.lookup("#password")).setText(System.getProperty("start.password"));
					}
					((Button) pane.lookupButton(ButtonType.OK)).fire();
				}
			}
		}
	}

	/**
	 * Starts the program and logs in as jan.beispiel, logs out from the menu and in as admin, then opens
	 * Über; prints the tabs of each main window, whether it shows at the second login and Über's text.
	 */
	public static class Relogin {
		public static void main(String[] args) {
			// Works the program from a second thread while the main thread runs DCVBooking.main.
			new Thread(() -> {
				try {
					logIn(loginDialog(), "jan.beispiel", "dcv-partner-2026");
					// The first main window is recognised by its Einstellungen tab, the second one
					// by Verwaltung.
					System.out.println("Reiter: " + tabs("Einstellungen"));
					Platform.runLater(() -> menuItem("Abmelden").fire());
					DialogPane login = loginDialog();
					// Logging out is expected to have closed the main window before the login
					// dialog shows again.
					System.out.println("Hauptfenster offen: " + fx(() -> mainWindow() != null));
					System.out.println("Einstellungen geschrieben: "
							+ new File(System.getProperty("user.home"), ".h17p/dcv/dcvBooking.properties").exists());
					logIn(login, ADMIN, ADMIN_PASSWORD);
					System.out.println("Reiter: " + tabs("Verwaltung"));
					Platform.runLater(() -> menuItem("Über").fire());
					DialogPane about = dialog(pane -> String.valueOf(pane.getContentText()).startsWith("DCV Partner"));
					System.out.println("Info: " + fx(about::getContentText));
				} catch (Throwable e) {
					e.printStackTrace(System.out);
				}
				// Ends the child JVM, whose program would otherwise keep its windows and toolkit
				// running.
				System.exit(0);
			}).start();
			DCVBooking.main(args);
		}

		private static DialogPane loginDialog() throws Exception {
			while (true) {
				// Before the toolkit starts, fx's runLater throws IllegalStateException, which is
				// retried every 300 ms. A dialog that never shows ends in fail(), whose error
				// isn't caught here.
				try {
					return dialog(pane -> pane.lookup("#userName") != null);
				} catch (IllegalStateException toolkitNotYetStarted) {
					Thread.sleep(300);
				}
			}
		}

		private static void logIn(DialogPane login, String user, String password) throws Exception {
			fx(() -> {
				((TextField) login.lookup("#userName")).setText(user);
				((TextField) login.lookup("#password")).setText(password);
				((Button) login.lookupButton(ButtonType.OK)).fire();
				return null;
			});
		}

		/**
		 * Waits for the main window with the tab and gives the names of its tabs.
		 */
		private static List<String> tabs(String tab) throws Exception {
			List<String> tabs = List.of();
			// Up to 100 tries 100 ms apart. If the tab never shows, the last list read is
			// returned, so the printed line doesn't match and the parent test fails.
			for (int i = 0; i < 100 && !tabs.contains(tab); i++) {
				Thread.sleep(100);
				tabs = fx(() -> mainWindow() == null ? List.of() : ((TabPane) mainWindow().getScene().lookup("#tabPane"))
						.getTabs().stream().map(Tab::getText).collect(Collectors.toList()));
			}
			return tabs;
		}

		private static Stage mainWindow() {
			// The first showing Stage whose title starts with "DCV Partner", or null if none
			// shows.
			return (Stage) Window.getWindows().stream().filter(window -> window.isShowing() && window instanceof Stage
					&& String.valueOf(((Stage) window).getTitle()).startsWith("DCV Partner")).findFirst().orElse(null);
		}

		private static MenuItem menuItem(String text) {
			// Searches the items of every menu. A missing item throws NoSuchElementException.
			return ((MenuBar) mainWindow().getScene().lookup("#menuBar")).getMenus().stream()
					.flatMap(menu -> menu.getItems().stream()).filter(item -> text.equals(item.getText())).findFirst()
					.orElseThrow();
		}
	}

	private static List<TreeItem<BookingSystemTreeChild>> items(TreeItem<BookingSystemTreeChild> parent) {
		List<TreeItem<BookingSystemTreeChild>> items = new ArrayList<>();
		for (TreeItem<BookingSystemTreeChild> item : parent.getChildren()) {
			items.add(item);
			// Each item is expanded as the walk passes it, so every level is shown in the tree
			// while the test selects the items.
			item.setExpanded(true);
			items.addAll(items(item));
		}
		return items;
	}

	/** Enters GreenMail's info / info on the mail tab and presses "Übernehmen". */
	private static void takeOverMail(DialogPane mail) throws Exception {
		fx(() -> {
			((TextField) mail.lookup("#mailAddress")).setText("info");
			((TextField) mail.lookup("#mailPassword")).setText("info");
			((Button) mail.lookup("#changeMailSettings")).fire();
			return null;
		});
	}

	private static void login(String user, String password) throws Exception {
		// Logs in to this JVM's DataBase singleton without any window. Wrong data throws
		// LoginFailedException, as the password test relies on.
		DataBase.getInstance().doLogin(user, password);
	}
}
