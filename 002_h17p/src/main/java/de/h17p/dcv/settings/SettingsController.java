/*
 * Backs the settings view, which has a tab for changing the login password and a tab for the mail
 * account. The password button is enabled only while the complete flag is true, and checkComplete
 * updates that flag on each edit of either new-password field. The mail tab edits only the part of
 * the address before the "@"; the server part comes from the database and is shown as a label.
 * changeMail writes the entered values to the application properties and also to the MailUser
 * given by showMailTab or setMailUser, if one was given.
 */
package de.h17p.dcv.settings;

import de.h17p.dcv.DCVBooking;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.MailUser;

import java.net.URL;
import java.util.ResourceBundle;
import java.util.regex.Pattern;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.PasswordField;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

public class SettingsController implements Initializable {

    /**
     * Requires a digit, a lower-case and an upper-case letter, no whitespace and at least 10
     * characters; "Abcdefghi1" matches, while "abcdefghi1" fails for lack of a capital.
     */
    private static final String PASSWORD_PATTERN = "(?=.*[0-9])(?=.*[a-z])(?=.*[A-Z])(?=\\S+$).{10,}";
    
    @FXML
    private Label mailServerLabel;
    @FXML
    private Button changeMailSettings;

    @FXML
    private TabPane settingsTabPane;

    @FXML
    private Tab mailTab;
    @FXML
    private Tab passwordTab;

    @FXML
    private Button changePassword;

    @FXML
    private Label errorMessage;
    @FXML
    private PasswordField newPasswordRepeat;
    @FXML
    private PasswordField newPassword;
    @FXML
    private TextField oldPassword;

    @FXML
    private PasswordField mailPassword;
    @FXML
    private TextField mailAddress;

    /**
     * True only while the last edit left a new password matching the pattern and equal in both
     * fields; changePassword's disable binding reads it.
     */
    private BooleanProperty complete = new SimpleBooleanProperty(false);
    /**
     * Receives the mail tab's values in changeMail; while it is null, only the application
     * properties are updated.
     */
    private MailUser mailUser;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        String mailAddressServer = DataBase.getInstance().getSoftwareValue("mail.address.server");
        // The label text starts with "@", and setMailUser and changeMail use it as the separator
        // between the local part and the server.
        mailServerLabel.setText("@" + mailAddressServer);

        settingsTabPane.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);

        newPassword.textProperty()
                .addListener((observable, oldValue, newValue) -> checkComplete(observable, oldValue, newValue));
        newPasswordRepeat.textProperty()
                .addListener((observable, oldValue, newValue) -> checkComplete(observable, oldValue, newValue));

        mailAddress.setTextFormatter(new TextFormatter<String>(change -> {
            String text = change.getControlNewText();
            if (text.contains("@")) {
                return null;
            }
            return change;
        }));

        changePassword.disableProperty().bind(complete.not());

        // The mail button is enabled only when both the address and the password field hold text.
        changeMailSettings.disableProperty()
                .bind(mailAddress.textProperty().isEmpty().or(mailPassword.textProperty().isEmpty()));
    }

    public void showMailTab(MailUser mailUser) {
        this.mailUser = mailUser;
        settingsTabPane.getSelectionModel().select(mailTab);
        setMailUser(mailUser);
    }

    public void setMailUser(MailUser mailUser) {
        this.mailUser = mailUser;
        mailPassword.setText(mailUser.getPassword());
        String address = mailUser.getAddress();
        int index = address.indexOf(mailServerLabel.getText());
        if (index == -1) {
            address = "";
        } else {
            address = address.substring(0, index);
        }
        mailAddress.setText(address);
    }

    public void showPasswordTab() {
        settingsTabPane.getSelectionModel().select(passwordTab);
    }

    /**
     * newValue is the text of whichever field just changed, so the pattern is checked against that
     * field while the equality check compares both fields; while the repeat is being typed, its
     * shorter text shows the requirements message until it also matches the pattern.
     */
    private void checkComplete(ObservableValue<? extends String> observable, String oldValue, String newValue) {
        if (Pattern.matches(PASSWORD_PATTERN, newValue) && newPassword.getText().equals(newPasswordRepeat.getText())) {
            errorMessage.setVisible(false);
            complete.set(true);
        } else if (!Pattern.matches(PASSWORD_PATTERN, newValue)) {
            complete.set(false);
            errorMessage.setVisible(true);
            errorMessage.setText("Passwort entspricht nicht den Anforderungen");
        } else {
            complete.set(false);
            errorMessage.setVisible(true);
            errorMessage.setText("Passwort und die Wiederholung stimmen nicht überein");
        }
    }

    /**
     * Returns only the local part, without the server label.
     */
    public String getUserName() {
        return mailAddress.getText();
    }
    
    @FXML
    private void changePassword() {
        // The button is enabled only while complete is true, so the new password here matched the
        // pattern and its repeat at the last edit.
        DataBase.getInstance().changePassword(oldPassword.getText(), newPassword.getText());
    }

    @FXML
    private void changeMail() {
        
        // The full address is rebuilt as local part plus label, for example "info" +
        // "@example.org".
        DCVBooking.getProperties().setMailSender(mailAddress.getText() + mailServerLabel.getText());
        if (mailUser != null) {
            mailUser.setAddress(mailAddress.getText() + mailServerLabel.getText());
        }
        
        // The password is stored as typed, both in the properties and in mailUser.
        DCVBooking.getProperties().setMailPassword(mailPassword.getText());
        if (mailUser != null) {
            mailUser.setPassword(mailPassword.getText());
        }
    }

}
