/*
 * Shows a user's profile, read from the user and from the partner the user belongs to: name,
 * partner contact data, address and phone numbers. initialize styles the four section headers and
 * loads the country choices. setUser then fills every field; it clears the number fields before
 * refilling them, so it can be called again for another user.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Country;
import de.h17p.dcv.model.User;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class ProfilePaneController implements Initializable
{
    @FXML private Label phoneTitle;
    @FXML private TextField phoneAreaCode;
    @FXML private TextField phone;
    @FXML private TextField faxAreaCode;
    @FXML private TextField fax;
    @FXML private TextField mobileAreaCode;
    @FXML private TextField mobile;
    @FXML private TextField street;
    @FXML private TextField houseNumber;
    @FXML private TextField addressAddOn;
    @FXML private TextField postalCode;
    @FXML private TextField town;
    @FXML private ComboBox<Country> country;
    @FXML private Label addressTitle;
    @FXML private TextField homepage;
    @FXML private TextField mail;
    @FXML private TextField partnerName;
    @FXML private Label userTitle;
    @FXML private Label partnerTitle;
    @FXML private TextField userName;
    @FXML private TextField title;
    @FXML private TextField firstName;
    @FXML private TextField lastName;

    @Override
    public void initialize( URL url, ResourceBundle resourceBundle )
    {
        userTitle.getStyleClass().add( "profileHeader" );
        partnerTitle.getStyleClass().add( "profileHeader" );
        addressTitle.getStyleClass().add( "profileHeader" );
        phoneTitle.getStyleClass().add( "profileHeader" );

        country.setItems( DataBase.getInstance().getCountries() );
    }

    public void setUser( User user )
    {
        // setUser expects the user to have a title and a partner with an address and communication
        // data, since each is dereferenced directly.
        title.setText( user.getTitle().getName() );
        firstName.setText( user.getFirstName() );
        lastName.setText( user.getLastName() );
        userName.setText( user.getUserName() );

        partnerName.setText( user.getPartner().getName() );
        mail.setText( user.getPartner().getDcvMail() );
        homepage.setText( user.getPartner().getHomepage() );

        street.setText( user.getPartner().getAddress().getStreet() );
        houseNumber.setText( user.getPartner().getAddress().getHouseNumber() );
        // The address add-on is shown only on this pane; the partner pane has no field for it.
        addressAddOn.setText( user.getPartner().getAddress().getAdditional() );
        postalCode.setText( user.getPartner().getAddress().getPostalCode() );
        town.setText( user.getPartner().getAddress().getTown() );
        // Selecting the country here only displays it; no listener in this pane reacts to it.
        country.getSelectionModel().select( user.getPartner().getAddress().getCountry() );

        // If the number is null or empty, both fields stay empty.
        phoneAreaCode.clear();
        phone.clear();
        faxAreaCode.clear();
        fax.clear();
        mobileAreaCode.clear();
        mobile.clear();
        if ( user.getPartner().getCommunication().getPhone() != null && !user.getPartner().getCommunication().getPhone().isEmpty() )
        {
            // The area code is not stored with the number but taken from the partner's address
            // country. For example, a partner with phone and mobile numbers but no fax gets the
            // country's area code in two prefix fields and leaves the fax row empty.
            phoneAreaCode.setText( user.getPartner().getAddress().getCountry().getAreaCode() );
            phone.setText( user.getPartner().getCommunication().getPhone() );
        }

        if ( user.getPartner().getCommunication().getFax() != null && !user.getPartner().getCommunication().getFax().isEmpty() )
        {
            faxAreaCode.setText( user.getPartner().getAddress().getCountry().getAreaCode() );
            fax.setText( user.getPartner().getCommunication().getFax() );
        }

        if ( user.getPartner().getCommunication().getMobile() != null && !user.getPartner().getCommunication().getMobile().isEmpty() )
        {
            mobileAreaCode.setText( user.getPartner().getAddress().getCountry().getAreaCode() );
            mobile.setText( user.getPartner().getCommunication().getMobile() );
        }
    }
}
