/*
 * Controller for the main booking window loaded from FXML: it decorates the window, connects the
 * left pane's tree selection to the right pane, and handles the menu actions for login, logout,
 * settings, closing and the about box. Closing is delegated to a handler registered through
 * setOnCloseRequest; DCVBooking passes one that saves the properties and exits.
 */
package de.h17p.dcv;

import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.control.ParkingPane;
import de.h17p.dcv.controller.LeftPaneController;
import de.h17p.dcv.controller.RightPaneController;
import de.h17p.dcv.event.CloseBookingEvent;
import de.h17p.dcv.settings.SettingsDialog;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.MenuBar;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

public class BookingController implements Initializable	{

	@FXML
	private ParkingPane parkingPane;

	@FXML
	private MenuBar menuBar;

	@FXML
	private BorderPane mainView;

	/**
	 * Injected for the included left pane: FXML fills a nested controller field named after the
	 * include's fx:id followed by Controller.
	 */
	@FXML
	private LeftPaneController leftPaneController;

	@FXML
	private RightPaneController rightPaneController;

	private EventHandler<CloseBookingEvent> closeEventHandler;

	@Override
	public void initialize(final URL location, final ResourceBundle resources) {

		final Image logoImage = new Image("images/logo.jpg");
		final ImageView logo = new ImageView();
		logo.setImage(logoImage);
		logo.setOpacity(1.0);
		mainView.setTop(logo);
		mainView.setBackground(ControlHelper.BLUE_BACKGROUND);
		menuBar.setBackground(ControlHelper.YELLOW_BACKGROUND);

		// The listener is attached before the first item is selected so the right pane also
		// receives that initial selection.
		leftPaneController.addTreeSelectionChangeListener(this.rightPaneController.getTreeSelectionChangeListener());

		leftPaneController.selectFirstTreeItem();

	}

	/**
	 * Read by DCVBooking.login to hand this pane to the NewRequestService.
	 */
	public ParkingPane getParkingPane()	{
		return parkingPane;
	}

	@FXML
	private void doLogin() throws IOException {
		// exit is false, so cancelling this login keeps the current window open.
		DCVBooking.login((Stage) menuBar.getScene().getWindow(), false);
	}

	@FXML
	private void doLogout() throws IOException {
		// The window is closed and the properties saved before the new login, and exit is true, so
		// cancelling it ends the program; a failed write is only printed and the login still
		// follows.
		final Stage stage = (Stage) menuBar.getScene().getWindow();
		stage.close();
		try {
			DCVBooking.getProperties().write();
		} catch (final IOException e) {
			e.printStackTrace();
		}
		DCVBooking.login(stage, true);
	}

	@FXML
	private void settings() {
		try {
			final SettingsDialog settingsDlg = new SettingsDialog();
			settingsDlg.showDialog();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

	@FXML
	private void closeProgram() {
		// With no handler registered the menu action does nothing.
		if (closeEventHandler != null) {
			closeEventHandler.handle(new CloseBookingEvent(this));
		}
	}

	@FXML
	private void about() {
		// the program's name and version as the window's title shows them
		final Alert aboutAlert = new Alert(Alert.AlertType.INFORMATION, ((Stage) menuBar.getScene().getWindow()).getTitle(), ButtonType.OK);
		aboutAlert.showAndWait();
	}

	public void setOnCloseRequest(final EventHandler<CloseBookingEvent> closeEventHandler) {
		this.closeEventHandler = closeEventHandler;
	}

}
