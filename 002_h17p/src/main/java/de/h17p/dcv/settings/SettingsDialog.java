/*
 * Wraps the same Settings FXML content in a modal alert that has only an OK button, and opens it
 * in one of two modes. showDialog selects the password tab and prefills the mail fields from the
 * stored sender and password. showMailDialog selects the mail tab and returns the MailUser that
 * the controller fills, with OK enabled only while both of its values are non-empty. The stored
 * sender falls back to the current user's partner mail, and a close request without OK is
 * consumed.
 */
package de.h17p.dcv.settings;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.MailUser;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogEvent;
import javafx.scene.control.DialogPane;
import javafx.stage.Modality;
import javafx.stage.Stage;

public class SettingsDialog extends Alert {

    private MailUser result;
    private SettingsController settingsController;

    public SettingsDialog() throws IOException {
        // With OK as the only button, and closeDialog consuming every other close, OK is the only
        // way to leave the dialog.
        super(AlertType.NONE, "", ButtonType.OK);
        setTitle("Einstellungen");

        FXMLLoader loader = new FXMLLoader(getClass().getResource("/de/h17p/dcv/view/Settings.fxml"));
        Parent root = loader.load();
        settingsController = loader.getController();
        getDialogPane().setContent(((DialogPane) root).getContent());

        setOnCloseRequest(event -> closeDialog(event));
    }

    public void showDialog() {
        Stage stage = (Stage) getDialogPane().getScene().getWindow();
        stage.getIcons().add(DCVBooking.APPLICATION_ICON);
        stage.initModality(Modality.APPLICATION_MODAL);
        String mailAddress = getMailAddress();
        String mailPassword = DCVBooking.getProperties().getMailPassword();
        MailUser mailUser = new MailUser(mailAddress, mailPassword);
        settingsController.setMailUser(mailUser);
        settingsController.showPasswordTab();
        stage.showAndWait();
    }

    public MailUser showMailDialog() {

        Button okButton = (Button) getDialogPane().lookupButton(ButtonType.OK);

        String mailAddress = getMailAddress();
        String mailPassword = DCVBooking.getProperties().getMailPassword();

        // Prefilled with the stored values, so OK can be enabled from the start when both are
        // already known.
        result = new MailUser(mailAddress, mailPassword);
        okButton.disableProperty().bind(result.addressProperty().isEmpty().or(result.passwordProperty().isEmpty()));

        Stage stage = (Stage) getDialogPane().getScene().getWindow();
        stage.getIcons().add(DCVBooking.APPLICATION_ICON);
        stage.initModality(Modality.APPLICATION_MODAL);
        settingsController.showMailTab(result);
        stage.showAndWait();
        return result;
    }

    private String getMailAddress() {
        String mailAddress = DCVBooking.getProperties().getMailSender();
        // A null or empty sender in the properties falls back to the partner's mail from the
        // database.
        if (mailAddress == null || mailAddress.isEmpty()) {
            mailAddress = DataBase.getInstance().getActualUser().getPartner().getDcvMail();
        }
        // Never returns null, so MailUser and setMailUser's indexOf always receive a string.
        return (mailAddress == null) ? "" : mailAddress;
    }

    private void closeDialog(DialogEvent dialogEvent) {
        // getResult is null when the window is closed from its frame; such a close is consumed
        // like every other one that is not OK.
        if ((getResult() == null) || !getResult().equals(ButtonType.OK)) {
            result = null;
            dialogEvent.consume();
        }
    }

}
