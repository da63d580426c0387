/*
 * JavaFX entry point of the booking application. start compares the running version with the one
 * the database reports and hands off to an external updater when required, then installs a global
 * exception handler and calls login, which shows the password dialog, builds the main window from
 * Booking.fxml and starts a NewRequestService for its parking pane. The shared
 * DCVBookingProperties are written on every orderly exit. Uncaught exceptions from any thread end
 * in an error dialog whose extra button copies the stack trace and passes it to
 * MailHelper.sendMail.
 */
package de.h17p.dcv;

import de.h17p.control.Helpers;
import de.h17p.dcv.control.PasswordDialog;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.error.DataBaseException;
import de.h17p.dcv.mail.MailHelper;
import de.h17p.dcv.model.ModelHelper;
import de.h17p.dcv.model.User;
import de.h17p.dcv.timer.NewRequestService;
import de.h17p.util.VersionChecker;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TextArea;
import javafx.scene.image.Image;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.scene.paint.Color;
import javafx.stage.Stage;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DCVBooking extends Application implements Thread.UncaughtExceptionHandler {

	public static final String VERSION = "1.1.16";
	private static final Logger LOGGER = LogManager.getLogger(DCVBooking.class);

	/**
	 * One instance for the whole application; BookingController writes it on logout and
	 * closeApplication writes it on exit.
	 */
	private final static DCVBookingProperties applicationProperties = new DCVBookingProperties();
	private static NewRequestService newRequestService;

	/**
	 * Loaded from the class path when the class initializes; it serves as window icon and is
	 * passed to the password dialog.
	 */
	public static final Image APPLICATION_ICON = new Image(DCVBooking.class.getClassLoader().getResourceAsStream("images/cropped-l1-32x32.png"));

	public static void main(final String[] args) {
		launch(args);
	}

	@Override
	public void start(final Stage primaryStage) throws Exception {

		// Check version
		String version = DCVBooking.class.getPackage().getImplementationVersion();
		// The constant is used only when the package has no Implementation-Version.
		version = version == null ? VERSION : version;

		// System.exit follows the updater launch whether or not the launch succeeded, so this
		// version never gets past this point.
		if (VersionChecker.isNewer(version, DataBase.getInstance().getVersion())) {
			final Alert wrongVersionAlert = new Alert(Alert.AlertType.INFORMATION, 
					"Es gibt eine neue Version der Software.\n" + 
							"Das Programm wird geschlossen, das Update installiert\n" +
							"und wieder neu gestartet.\n" +
							"Bitte unterbreche den Update Vorgang nicht.",
							ButtonType.OK);
			wrongVersionAlert.showAndWait();
			startVersionUpdater();
			System.exit(0);
		}

		// replace sign of euros by utf char
		ModelHelper.replaceSpecialSigns("\u20AC");  

		// Registered before login so that exceptions raised while building or running the main
		// window reach uncaughtException.
		registerExceptionHandler();

		primaryStage.setTitle("DCV Partner " + version);
		primaryStage.getIcons().add(APPLICATION_ICON);
		login(primaryStage, true);
	}

	/**
	 * Shows the login dialog and, after a login, the main window for the user's role with the only
	 * polling for new requests. A cancelled login ends the program when exit is set, else the window
	 * stays as it was.
	 */
	public static void login(final Stage primaryStage, final boolean exit) throws IOException {
		final User user = new PasswordDialog().showDialog(APPLICATION_ICON);    

		if (user == null) {
			// A null user means the login did not complete; at the start and after a logout the
			// application stops.
			if (exit) {
				System.exit(0);
			}
			return;
		}

		final FXMLLoader loader = new FXMLLoader(DCVBooking.class.getResource("Booking.fxml"));

		final Parent root = loader.load();

		final BookingController bookingController = loader.getController();
		// The menu's close action and the window's close button both go through closeApplication.
		bookingController.setOnCloseRequest(e -> {
			closeApplication(primaryStage, e);
		});

		// 1200 by 800 is the initial scene size; each login sets a new scene on the same stage.
		final Scene scene = new Scene(root, 1200, 800, Color.WHITE);
		scene.getStylesheets().add("de/h17p/dcv/stylesheet.css");

		primaryStage.setScene(scene);
		primaryStage.setOnCloseRequest(e -> {
			closeApplication(primaryStage, e);
		});
		primaryStage.show();


		// login runs again after a logout and from the menu, so the service from a previous login
		// is stopped before one is created for the new window's parking pane.
		if (newRequestService != null) {
			newRequestService.stop();
		}
		newRequestService = new NewRequestService(bookingController.getParkingPane());
		newRequestService.start();
		
	}

	private void startVersionUpdater() {
		// The updater is looked up in the parent of the working directory: with the working
		// directory C:\App\bin it would be C:\App\VersionUpdater.exe.
		final File installPath = new File("").getAbsoluteFile().getParentFile();
		final File applicationExe = new File(installPath, "VersionUpdater.exe").getAbsoluteFile();
		try {
			Runtime.getRuntime().exec(new String[] { applicationExe.getAbsolutePath() });
		} catch (final Throwable t) {
			t.printStackTrace();
			LOGGER.error("Version updater could not be started: " + applicationExe.getAbsolutePath(), t);
			final Alert updaterErrorAlert = new Alert(Alert.AlertType.ERROR,
					"Das Update konnte nicht gestartet werden.\n" +
							applicationExe.getAbsolutePath() + "\n" + t.getMessage(),
							ButtonType.OK);
			updaterErrorAlert.showAndWait();
		}		
	}

	private static void closeApplication(final Stage primaryStage, final Event e) {

		// Consuming the event keeps JavaFX from handling the close request itself; the window is
		// closed here and the JVM ends below even when writing the properties fails.
		e.consume();
		primaryStage.close();

		try {
			applicationProperties.write();
		} catch (final IOException e1) {
			e1.printStackTrace();
		}
		System.exit(0);
	}

	public static DCVBookingProperties getProperties() {
		return applicationProperties;
	}
	
	public void registerExceptionHandler() {
		System.setProperty("sun.awt.exception.handler", this.getClass().getName());
		// The default handler receives uncaught exceptions of every thread that has no handler of
		// its own.
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(final Thread t, final Throwable e) {

		// Ignore a known exception thrown inside the JavaFX read-only list
		if (e instanceof IndexOutOfBoundsException) {
			if (e.getStackTrace()[0].getClassName().equals("com.sun.javafx.scene.control.ReadOnlyUnbackedObservableList")) {
				return;
			}
		}

		// Dialogs must be created and shown on the JavaFX thread, so other threads hand the same
		// work to Platform.runLater; the two branches are identical and a change must be made in
		// both.
		if (Platform.isFxApplicationThread()) {

			final Alert exceptionAlert = new Alert(Alert.AlertType.ERROR, "Unerwarteter Fehler", ButtonType.NEXT, ButtonType.OK);
			// ButtonType.NEXT is passed to Helpers.changeButton with the label Senden and
			// copyToClipBoard as its action.
			Helpers.changeButton("Senden", ButtonType.NEXT, e1 -> { copyToClipBoard(exceptionAlert); }, exceptionAlert);

			final TextArea textArea = new TextArea();
			textArea.setEditable(false);

			Throwable cause = e;
			// Walks down the cause chain to the innermost cause but stops at the first
			// DataBaseException: a RuntimeException wrapping a DataBaseException wrapping an
			// SQLException shows the DataBaseException's trace.
			while ((cause.getCause() != null) && !(cause instanceof DataBaseException)) {
				cause = cause.getCause();
			}

			final StringWriter exceptionWriter = new StringWriter();
			cause.printStackTrace(new PrintWriter(exceptionWriter));
			textArea.setText(exceptionWriter.toString());

			exceptionAlert.getDialogPane().setExpandableContent(textArea);
			exceptionAlert.showAndWait();

			// Logged only after the dialog closes, since showAndWait blocks until then.
			LOGGER.throwing(e);

		} else {

			Platform.runLater(() -> {
				final Alert exceptionAlert = new Alert(Alert.AlertType.ERROR, "Unerwarteter Fehler", ButtonType.NEXT, ButtonType.OK);
				Helpers.changeButton("Senden", ButtonType.NEXT, e1 -> { copyToClipBoard(exceptionAlert); }, exceptionAlert);

				final TextArea textArea = new TextArea();
				textArea.setEditable(false);

				Throwable cause = e;
				while ((cause.getCause() != null) && !(cause instanceof DataBaseException)) {
					cause = cause.getCause();
				}

				final StringWriter exceptionWriter = new StringWriter();
				cause.printStackTrace(new PrintWriter(exceptionWriter));
				textArea.setText(exceptionWriter.toString());

				exceptionAlert.getDialogPane().setExpandableContent(textArea);
				exceptionAlert.showAndWait();

				LOGGER.throwing(e);

			});
		}

	}

	private void copyToClipBoard(final Alert exceptionAlert) {
		// Relies on uncaughtException having set a TextArea as the dialog's expandable content.
		final String stackTrace = ((TextArea)exceptionAlert.getDialogPane().getExpandableContent()).getText();

		final ClipboardContent content = new ClipboardContent();
		content.putString( stackTrace);
		Clipboard.getSystemClipboard().setContent(content);

		// Sent after the error dialog has closed: a mail dialog opened while its event loop ends
		// would never be drawn.
		Platform.runLater(() -> {
			try {
				MailHelper.sendMail("Fehlermeldung", Collections.singletonList(stackTrace), "error-report@mail.example");
			} catch (final IOException e) {
				e.printStackTrace();
			}
		});

	}

}
