/*
 * JavaFX application whose start shows an information alert reading "Updating" and blocks until it
 * is dismissed.
 */
package de.h17p.update;

import javafx.application.Application;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.stage.Stage;

public class VersionUpdater extends Application {

	@Override
	public void start(Stage primaryStage) throws Exception {
		new Alert(Alert.AlertType.INFORMATION, "Updating", ButtonType.OK).showAndWait();
	}

}
