/*
 * Modal login dialog: the controller from Login.fxml supplies user name and password, and on OK
 * the close handler tries a database login with them. A failed login consumes the close request
 * and shows an error, so the dialog stays open for another try. The User from a successful login
 * is what showDialog returns.
 */
package de.h17p.dcv.control;

import de.h17p.dcv.controller.LoginController;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.DataBaseProperties;
import de.h17p.dcv.database.LoginFailedException;
import de.h17p.dcv.model.User;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.DialogPane;
import javafx.scene.image.Image;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class PasswordDialog extends Alert {
    private User result;
    private LoginController loginController;

    public PasswordDialog() throws IOException {
        super(AlertType.NONE, "", new ButtonType[]{ButtonType.OK, ButtonType.CANCEL});

        this.setTitle("Anmelden");
        final FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/de/h17p/dcv/view/Login.fxml"));
        final Parent root = loader.load();
        loginController = loader.getController();
        this.getDialogPane().setContent(((DialogPane) root).getContent());
        this.setOnCloseRequest(this::closeDialog);

        // OK stays disabled until the controller reports its form complete.
        this.getDialogPane().lookupButton(ButtonType.OK).disableProperty().bind(loginController.completeProperty().not());
    }

    /**
     * The caller supplies the window icon; returns the logged-in user, or null after cancel.
     */
    public User showDialog(final Image icon) {
        final Stage stage = (Stage) this.getDialogPane().getScene().getWindow();
        stage.getIcons().add(icon);
        stage.initModality(Modality.APPLICATION_MODAL);
        stage.showAndWait();
        return result;
    }

    private void closeDialog(DialogEvent dialogEvent) {
        if (this.getResult().equals(ButtonType.OK)) {
            String userName = loginController.getUserName();
            String password = loginController.getPassword();

            // fixed login for the test environment
            if (DataBaseProperties.isTest()) {
                userName = "jan.beispiel";
                password = "TEST_PASSWORD_PLACEHOLDER";
            }

            try {
                // result is only set on a successful login; a failure leaves its earlier value.
                this.result = DataBase.getInstance().doLogin(userName, password);
            } catch (LoginFailedException e) {
                dialogEvent.consume();
                new Alert(AlertType.ERROR, "Benutzer und/oder Passwort nicht gefunden").showAndWait();
            }
        } else if (this.getResult().equals(ButtonType.CANCEL)) {
            this.result = null;
        } else {
            // Any other result keeps the dialog open.
            dialogEvent.consume();
        }
    }
}
