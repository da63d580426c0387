/*
 * Lets a user edit one partner's prefix, mail, homepage, address and phone numbers. initialize
 * wires up the country list, the area-code listener, the user table and the completeness check.
 * setPartner fills the fields from the stored partner through discard and then binds the partner's
 * work copy to them, so each edit flows into the work copy. The partner's changed flag and the
 * completeness check together decide whether save and discard are enabled.
 */
package de.h17p.dcv.controller;

import de.h17p.control.table.H17PTableView;
import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Country;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.User;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TextField;

/**
 * Edits one partner: the form fields feed the partner's work copy, and the save and discard buttons
 * follow the partner's changed state.
 */
public class PartnerPaneController implements Initializable
{
    @FXML private TextField street;
    @FXML private TextField houseNumber;
    @FXML private TextField postalCode;
    @FXML private TextField town;
    @FXML private ComboBox<Country> country;
    @FXML private TextField phoneCountryPrefix;
    @FXML private TextField phone;
    @FXML private TextField faxCountryPrefix;
    @FXML private TextField fax;
    @FXML private TextField mobileCountryPrefix;
    @FXML private TextField mobile;
    @FXML private Button discardChanges;
    @FXML private Button savePartner;
    @FXML private H17PTableView<User> userTable;
    @FXML private TextField mail;
    @FXML private TextField prefix;
    @FXML private TextField homePage;
    @FXML private Label partnerLabel;
    /**
     * True only while prefix, mail, homepage, street, postal code and town are all non-empty;
     * house number, country and the phone numbers are not required. For example, clearing town
     * makes it false, which keeps save disabled even when the partner has changes.
     */
    private final BooleanProperty complete = new SimpleBooleanProperty( true );

    private Partner partner;

    @Override
    public void initialize( URL url, ResourceBundle resourceBundle )
    {
        partnerLabel.getStyleClass().add( "partnerHeader" );
        country.setItems( DataBase.getInstance().getCountries() );
        // Copies the chosen country's area code into all three prefix fields; a null selection
        // leaves the prefixes as they are.
        country.getSelectionModel().selectedItemProperty().addListener( ( (observable, oldValue, newValue) ->
        {
            if ( newValue == null )
            {
                return;
            }
            phoneCountryPrefix.setText( newValue.getAreaCode() );
            faxCountryPrefix.setText( newValue.getAreaCode() );
            mobileCountryPrefix.setText( newValue.getAreaCode() );
        } ) );

        initializeTable();
        // Only a role equal to the exact string Administrator, case included, may edit the prefix;
        // for other users it is read-only but still counts toward completeness.
        prefix.setEditable( DataBase.getInstance().getActualUser().getRole().equals( "Administrator" ) );

        complete.bind( prefix.textProperty().isNotEmpty().and( mail.textProperty().isNotEmpty() )
            .and( homePage.textProperty().isNotEmpty() ).and( street.textProperty().isNotEmpty() )
            .and( postalCode.textProperty().isNotEmpty() ).and( town.textProperty().isNotEmpty() ) );
    }

    private void initializeTable()
    {
        TableColumn<User,String> nameColumn = new TableColumn( "Name" );
        nameColumn.setCellValueFactory( (cellData ->  cellData.getValue().fullNameProperty()) );
        nameColumn.setMinWidth( 200.0 );
        TableColumn<User,String> userNameColumn = new TableColumn( "Benutzer Name" );
        userNameColumn.setCellValueFactory( (cellData ->  cellData.getValue().userNameProperty()) );
        userNameColumn.setMinWidth( 200.0 );
        TableColumn<User,String> roleColumn = new TableColumn( "Rolle" );
        roleColumn.setCellValueFactory( (cellData ->  cellData.getValue().roleProperty()) );
        roleColumn.setMinWidth( 200.0 );

        userTable.getColumns().addAll( nameColumn, userNameColumn, roleColumn );

        userTable.setBackground( ControlHelper.YELLOW_BACKGROUND );
        userTable.setMaxHeight( 120.0 );
    }

    public void setPartner( Partner selectedPartner )
    {
        partner = selectedPartner;
        // The user table lists the users the database finds for this partner.
        userTable.setFilterableItems( DataBase.getInstance().findUsers( partner ) );
        partnerLabel.setText( partner.getName() );

        // The fields must hold this partner's stored values before the bindings below are made,
        // because binding copies the current field text into the work copy at once; otherwise the
        // work copy would take whatever the previous partner left in the fields.
        discard();

        partner.getWorkCopy().prefixProperty().bind( prefix.textProperty() );
        partner.getWorkCopy().dcvMailProperty().bind( mail.textProperty() );
        partner.getWorkCopy().homepageProperty().bind( homePage.textProperty() );

        partner.getWorkCopy().getAddress().streetProperty().bind( street.textProperty() );
        partner.getWorkCopy().getAddress().houseNumberProperty().bind( houseNumber.textProperty() );
        partner.getWorkCopy().getAddress().postalCodeProperty().bind( postalCode.textProperty() );
        partner.getWorkCopy().getAddress().townProperty().bind( town.textProperty() );

        partner.getWorkCopy().getCommunication().phoneProperty().bind( phone.textProperty() );
        partner.getWorkCopy().getCommunication().faxProperty().bind( fax.textProperty() );
        partner.getWorkCopy().getCommunication().mobileProperty().bind( mobile.textProperty() );

        // Selecting a country both updates the work copy and, through the listener in initialize,
        // refills the three prefix fields.
        partner.getWorkCopy().getAddress().countryProperty().bind( country.getSelectionModel().selectedItemProperty() );

        // Save needs both pending changes and every required field filled; discard needs only
        // pending changes.
        savePartner.disableProperty().bind( partner.changedProperty().not().or( complete.not() ) );
        discardChanges.disableProperty().bind( partner.changedProperty().not() );
    }

    /**
     * Resets every field from the partner's stored values, not the work copy; once setPartner has
     * bound the work copy, these calls reset it too. The prefix fields follow the country
     * selection rather than being set here.
     */
    @FXML private void discard()
    {
        prefix.setText( partner.getPrefix() );
        mail.setText( partner.getDcvMail() );
        homePage.setText( partner.getHomepage() );

        street.setText( partner.getAddress().getStreet() );
        houseNumber.setText( partner.getAddress().getHouseNumber() );
        postalCode.setText( partner.getAddress().getPostalCode() );
        town.setText( partner.getAddress().getTown() );
        country.getSelectionModel().select( partner.getAddress().getCountry() );

        phone.setText( partner.getCommunication().getPhone() );
        fax.setText( partner.getCommunication().getFax() );
        mobile.setText( partner.getCommunication().getMobile() );
    }

    @FXML private void save( ActionEvent actionEvent )
    {
        // Saving is left to the database singleton; the form is not reloaded here.
        DataBase.getInstance().savePartner( partner );
    }
}
