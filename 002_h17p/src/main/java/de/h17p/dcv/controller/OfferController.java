/*
 * Drives the offer form: it fills the customer labels, lets the user pick dates and a car, and
 * lays out one editable grid row per invoice car and accessory, followed by hand-over,
 * final-cleanup and total rows. It works in two modes. setBooking starts from a booking request
 * with dates and car fixed. setCustomer starts empty and rebuilds the rows whenever a car is
 * chosen. Spinner values are bound into the shared Offer, and spinner changes funnel into
 * amountValueChanged, which recomputes the grand total. initialize must run before either setter,
 * because it creates the fee spinners, checkboxes and total field they use.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.control.EditableIntegerSpinner;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Booking;
import de.h17p.dcv.model.BookingRequest;
import de.h17p.dcv.model.Customer;
import de.h17p.dcv.model.Offer;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.PartnerCar;
import de.h17p.dcv.model.PaymentType;
import de.h17p.dcv.model.invoice.InvoiceAccessory;
import de.h17p.dcv.model.invoice.InvoiceCar;
import de.h17p.dcv.model.invoice.InvoiceObject;

import java.net.URL;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.stream.Collectors;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.DatePicker;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.layout.GridPane;
import javafx.util.StringConverter;

public class OfferController implements Initializable {

    @FXML
    private TextArea customerMessage;

    @FXML
    private Label customerMessageLabel;

    @FXML
    private TextArea message;

    @FXML
    private Label carHeader;

    @FXML
    private Label periodHeader;

    @FXML
    private Label customerHeader;

    @FXML
    private CheckBox finalCleanupPayment;

    @FXML
    private Spinner<Integer> finalCleanupPaymentValue;

    @FXML
    private CheckBox handOverSum;

    @FXML
    private TextField total;

    @FXML
    private Spinner<Integer> handOverSumValue;

    @FXML
    private DatePicker start;

    @FXML
    private DatePicker end;

    @FXML
    private ComboBox<PartnerCar> partnerCars;

    @FXML
    private GridPane offerPane;

    @FXML
    private Label offerHeader;

    @FXML
    private Label customerName;

    @FXML
    private Label customerStreet;

    @FXML
    private Label customerTown;

    /**
     * Grand total in whole currency units, as summed by amountValueChanged; the total field
     * displays it.
     */
    private final IntegerProperty totalValue = new SimpleIntegerProperty();

    /**
     * Starts false; this class only reads it, through isComplete and completeProperty.
     */
    private final BooleanProperty complete = new SimpleBooleanProperty(false);

    /**
     * Rows for the current car lines; addTable replaces this list and offerAccessories, and
     * amountValueChanged reads both. Before the first table both are empty, so the total then
     * holds only the two fees.
     */
    private List<OfferRow<InvoiceCar>> offerCars = new ArrayList<>();

    private List<OfferRow<InvoiceAccessory>> offerAccessories = new ArrayList<>();

    /**
     * The offer being edited. setOffer assigns it, and the date and car handlers change it in
     * place. getOffer hands it out with its fees and line fields still bound to the spinners.
     */
    private Offer offer;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        offerHeader.getStyleClass().add("offerHeader_1");
        customerHeader.getStyleClass().add("offerHeader_2");
        carHeader.getStyleClass().add("offerHeader_2");
        periodHeader.getStyleClass().add("offerHeader_2");

        // The fee checkboxes, their spinners and the total field are built in code here and placed
        // into the grid later by addTable.
        handOverSum = new CheckBox("");
        handOverSum.selectedProperty().addListener((observable, oldValue, newValue) -> handOverSumChanged(observable, oldValue, newValue));

        // Range 0 to 10000, starting at 0; setOffer later loads the partner's default. Any value
        // change recomputes the total.
        handOverSumValue = new Spinner<>(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        handOverSumValue.setMaxWidth(100);
        handOverSumValue.getEditor().setAlignment(Pos.CENTER_RIGHT);
        handOverSumValue.valueProperty().addListener((observable, oldValue, newValue) -> amountValueChanged());

        finalCleanupPayment = new CheckBox("");
        finalCleanupPayment.selectedProperty().addListener((observable, oldValue, newValue) -> finalCleanupPaymentChanged(observable, oldValue, newValue));

        finalCleanupPaymentValue = new Spinner<>(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        finalCleanupPaymentValue.setMaxWidth(100);
        finalCleanupPaymentValue.getEditor().setAlignment(Pos.CENTER_RIGHT);
        finalCleanupPaymentValue.valueProperty().addListener((observable, oldValue, newValue) -> amountValueChanged());

        total = new TextField();
        // The text is bound to the integer total. Each new total passes the formatter while the
        // field has no focus, so 530 becomes "530,00", and a later commit keeps it.
        total.textProperty().bind(totalValue.asString());
        total.setAlignment(Pos.CENTER_RIGHT);
        total.setMaxWidth(100);
        total.setTextFormatter(new TextFormatter<>(new StringConverter<String>() {
            @Override
            public String toString(String object) {
                // A null text shows as an empty field.
                return object == null ? "" : object;
            }

            @Override
            public String fromString(String string) {
                // Appends the cents suffix only once: "75" gives "75,00", while "75,00" is kept as
                // it is.
                return string.endsWith(",00") ? string : string + ",00";
            }
        }));
    }

    public boolean isComplete() {
        return complete.get();
    }

    public BooleanProperty completeProperty() {
        return complete;
    }

    /**
     * Sums the row totals of every car and accessory line, then adds the hand-over and cleanup
     * fees. Example: a car at 400, an accessory at 50 and fees of 50 and 30 give 530. Called from
     * every spinner listener and at the end of addTable.
     */
    private void amountValueChanged() {
        int total = offerCars.stream().mapToInt(row -> row.getOfferObject().getTotal()).sum();
        total += offerAccessories.stream().mapToInt(row -> row.getOfferObject().getTotal()).sum();
        total += handOverSumValue.getValueFactory().getValue();
        total += finalCleanupPaymentValue.getValueFactory().getValue();
        totalValue.set(total);
    }

    /**
     * Booking-request mode: dates and car come from the request, so their pickers are disabled and
     * no change listeners are attached. The table is built once, right away.
     */
    public void setBooking(BookingRequest booking) {
        start.setDisable(true);
        end.setDisable(true);
        partnerCars.setDisable(true);
        customerMessage.setVisible(true);
        customerMessageLabel.setVisible(true);
        setOffer(Offer.fromBookingRequest(booking), booking.getCustomerMessage());
        addTable();
    }

    /**
     * Free mode: the date listeners are attached before setOffer, so its start.setValue and
     * end.setValue already filter the car list. The car listener is attached after setOffer, so
     * the table appears only once a car is selected after this call.
     */
    public void setCustomer(Customer customer) {
        start.setDisable(false);
        end.setDisable(false);
        partnerCars.setDisable(false);
        start.valueProperty().addListener((observable, oldValue, newValue) -> dateChanged(observable, oldValue, newValue));
        end.valueProperty().addListener((observable, oldValue, newValue) -> dateChanged(observable, oldValue, newValue));
        customerMessage.setVisible(false);
        customerMessageLabel.setVisible(false);
        setOffer(Offer.fromScratch(customer), "");
        partnerCars.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> carChanged(observable, oldValue, newValue));
    }

    /**
     * A null selection is ignored. Otherwise the offer's rent objects are reset for the chosen car
     * with no accessories. The grid is cleared before rebuilding because addTable re-adds the same
     * fee and total nodes, and a node may appear only once among a pane's children.
     */
    private void carChanged(ObservableValue<? extends PartnerCar> observable, PartnerCar oldValue, PartnerCar newValue) {
        if (newValue != null) {
            Offer.setRentObjects(offer, newValue, FXCollections.emptyObservableList());
            offerPane.getChildren().clear();
            addTable();
        }
    }

    /**
     * Reads the current values of both pickers rather than the event values, so the same handler
     * serves either picker.
     */
    private void dateChanged(ObservableValue<? extends LocalDate> observable, LocalDate oldValue, LocalDate newValue) {
        LocalDate start = this.start.getValue();
        LocalDate end = this.end.getValue();
        if (start != null && end != null) {
            // A start equal to the end is a valid one-day period.
            if (start.isBefore(end) || start.isEqual(end)) {
                offer.setStartDate(start);
                offer.setEndDate(end);
                ObservableList<Booking> bookings = DataBase.getInstance().findBookings();
                // Collects the car of each booking that shares a day with the period. Example for
                // the 10th to the 20th: bookings from 5 to 12 and from 5 to 25 match through the
                // last clause, while bookings from 1 to 9 and from 21 to 25 match no clause and
                // leave their cars free.
                List<PartnerCar> blockedCars = bookings.stream()
                        .filter(booking -> {
                            LocalDate bookingStart = booking.getStartDate();
                            LocalDate bookingEnd = booking.getEndDate();
                            return bookingStart.isEqual(start) || bookingStart.isEqual(end) ||
                                    bookingEnd.isEqual(start) || bookingEnd.isEqual(end) ||
                                    bookingStart.isAfter(start) && bookingStart.isBefore(end) ||
                                    bookingEnd.isAfter(start) && bookingStart.isBefore(end);
                        })
                        .map(Booking::getPartnerCar)
                        .collect(Collectors.toList());
                // Available cars are the logged-in user's partner's cars minus the blocked ones.
                ObservableList<PartnerCar> availableCars = FXCollections.observableList(DataBase.getInstance().getActualUser()
                        .getPartner()
                        .getPartnerCars()
                        .stream()
                        .filter(partnerCar -> !blockedCars.contains(partnerCar))
                        .collect(Collectors.toList()));
                partnerCars.setItems(availableCars);
            } else {
                // end lies before start: move the end two weeks after the start
                this.end.setValue(this.start.getValue().plusDays(14));
            }
        }
    }

    /**
     * Order matters: the offer's fee properties are bound to the spinners before the checkboxes
     * and spinner values are set, so the partner defaults loaded at the end flow into the offer.
     * The spinner values are set explicitly because setSelected(true) fires no change when a box
     * is already checked.
     */
    private void setOffer(Offer offer, String messageFromCustomer) {
        this.offer = offer;
        fillCustomerFields(offer.getCustomer());
        offer.handOverSumProperty().bind(handOverSumValue.valueProperty());
        offer.finalCleanupPaymentProperty().bind(finalCleanupPaymentValue.valueProperty());
        // Each edit of the message text is copied into the offer.
        message.textProperty().addListener((observable, oldValue, newValue) -> offer.setMessage(newValue));
        customerMessage.setText(messageFromCustomer);
        // A new offer has no invoice car yet, so the first car in the list is preselected.
        // Otherwise the combo box shows the car of the first invoice line.
        if (offer.getInvoiceCars().isEmpty()) {
            partnerCars.getSelectionModel().selectFirst();
        } else {
            partnerCars.getSelectionModel().select(offer.getInvoiceCars().get(0).getPartnerCar());
        }
        start.setValue(offer.getStartDate());
        end.setValue(offer.getEndDate());
        handOverSum.setSelected(true);
        finalCleanupPayment.setSelected(true);
        finalCleanupPaymentValue.getValueFactory().setValue(DataBase.getInstance().getActualUser().getPartner().getFinalCleanupPayment());
        handOverSumValue.getValueFactory().setValue(DataBase.getInstance().getActualUser().getPartner().getHandOverSum());
    }

    /**
     * Lays out header row 0, one row per car line sorted by start date, the accessory lines, then
     * the hand-over, cleanup and total rows. Example: two cars and one accessory fill rows 1 to 3,
     * the fees go to rows 4 and 5, and the total goes to row 6.
     */
    private void addTable() {
        offerCars = createSeasonObjects(offer.getInvoiceCars());
        offerAccessories = offer.getInvoiceAccessories().stream()
                .map(invoiceAccessory -> new OfferRow<>(invoiceAccessory))
                .collect(Collectors.toList());

        // Columns 4, 6 and 8 hold each row's unit labels, so they get no header.
        addHeaderLabel("Anzahl", 0);
        addHeaderLabel("Artikel", 1);
        addHeaderLabel("Faktor", 2);
        addHeaderLabel("Einzelpreis", 3);
        addHeaderLabel("Rabatt", 5);
        addHeaderLabel("Gesamt", 7);

        int row = 1;
        for (int i = 0; i < offerCars.size(); i++, row++) {
            offerCars.get(i).addTo(offerPane, row);
        }
        for (int i = 0; i < offerAccessories.size(); i++, row++) {
            offerAccessories.get(i).addTo(offerPane, row);
        }
        offerPane.add(handOverSum, 0, row);
        GridPane.setHalignment(handOverSum, HPos.RIGHT);
        offerPane.add(new Label("Übergabepauschale"), 1, row);
        offerPane.add(handOverSumValue, 7, row);
        offerPane.add(new Label("€"), 8, row);

        offerPane.add(finalCleanupPayment, 0, row + 1);
        GridPane.setHalignment(finalCleanupPayment, HPos.RIGHT);
        offerPane.add(new Label("Endreinigung"), 1, row + 1);
        offerPane.add(finalCleanupPaymentValue, 7, row + 1);
        offerPane.add(new Label("€"), 8, row + 1);

        offerPane.add(total, 7, row + 2);
        offerPane.add(new Label("€"), 8, row + 2);

        // Recomputes once after all rows exist, since building the rows itself triggers no
        // recompute.
        amountValueChanged();
    }

    /**
     * Editable spinner limited to 0 to 10000.
     */
    private Spinner<Integer> getOfferSpinner(int value, int maxWidth) {
        return getOfferSpinner(value, maxWidth, 10000);
    }

    /**
     * The spinner starts at 0 and receives the given value in initializeSpinner.
     */
    private Spinner<Integer> getOfferSpinner(int value, int maxWidth, int maxValue) {
        EditableIntegerSpinner offerSpinner = new EditableIntegerSpinner(0, maxValue, 0);
        initializeSpinner(value, maxWidth, offerSpinner);
        return offerSpinner;
    }

    /**
     * Read-only spinner for a row total, 100 wide; disabled so the user cannot type into it.
     */
    private Spinner<Integer> getDisabledSpinner(int value) {
        Spinner<Integer> offerSpinner = new Spinner<>(0, 10000, 0);
        offerSpinner.setDisable(true);
        initializeSpinner(value, 100, offerSpinner);
        return offerSpinner;
    }

    /**
     * The inline style keeps the editor text black and fully opaque, so a disabled spinner reads
     * like an enabled one. The value is set before the listener is attached, so creating a spinner
     * does not recompute the total.
     */
    private void initializeSpinner(int value, int maxWidth, Spinner<Integer> offerSpinner) {
        offerSpinner.getEditor().setStyle("-fx-opacity: 1.0;-fx-text-inner-color: #000000;");
        offerSpinner.getEditor().setAlignment(Pos.CENTER_RIGHT);
        offerSpinner.getValueFactory().setValue(value);
        offerSpinner.getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> amountValueChanged());
        offerSpinner.setMaxWidth(maxWidth);
    }

    private void addHeaderLabel(String text, int column) {
        Label label = new Label(text);
        label.getStyleClass().add("offerHeader_2");
        offerPane.add(label, column, 0);
    }

    /**
     * Wraps each invoice car in a row and sorts the rows by the line's start date, so season lines
     * appear in time order.
     */
    private List<OfferRow<InvoiceCar>> createSeasonObjects(ObservableList<InvoiceCar> invoiceCars) {
        List<OfferRow<InvoiceCar>> rentObjects = new ArrayList<>();
        invoiceCars.forEach(invoiceCar -> {
            OfferRow<InvoiceCar> offerRow = new OfferRow<>(invoiceCar);
            rentObjects.add(offerRow);
        });
        rentObjects.sort(Comparator.comparing(offerRow -> offerRow.getOfferObject().getStartDate()));
        return rentObjects;
    }

    /**
     * The street line joins street and house number, and the town line joins postal code and town,
     * each with a space.
     */
    private void fillCustomerFields(Customer customer) {
        customerName.setText(customer.getFullName());
        customerStreet.setText(customer.getAddress().getStreet() + " " + customer.getAddress().getHouseNumber());
        customerTown.setText(customer.getAddress().getPostalCode() + " " + customer.getAddress().getTown());
    }

    /**
     * Checking loads the partner's default hand-over fee and unchecking sets 0; the spinner's
     * listener then updates the total.
     */
    private void handOverSumChanged(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        Partner partner = DataBase.getInstance().getActualUser().getPartner();
        if (newValue) {
            handOverSumValue.getValueFactory().setValue(partner.getHandOverSum());
        } else {
            handOverSumValue.getValueFactory().setValue(0);
        }
    }

    /**
     * Same rule for the cleanup fee: the partner's default when checked, 0 when not.
     */
    private void finalCleanupPaymentChanged(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
        Partner partner = DataBase.getInstance().getActualUser().getPartner();
        if (newValue) {
            finalCleanupPaymentValue.getValueFactory().setValue(partner.getFinalCleanupPayment());
        } else {
            finalCleanupPaymentValue.getValueFactory().setValue(0);
        }
    }

    public Offer getOffer() {
        return offer;
    }

    /**
     * One grid line for an invoice object: count, title, factor, unit price, discount and line
     * total. Price, discount and, when countable, the count are bound from the spinners into the
     * object. The object's computed total is bound back into a disabled spinner whose listener
     * recomputes the grand total.
     */
    private class OfferRow<T extends InvoiceObject> {
        private final Node counter;
        private final Label title;
        private final Node factor;
        private final Spinner<Integer> singlePrice;
        private final Label singleCurrency = new Label("€");
        private final Spinner<Integer> discount;
        private final Label discountLabel = new Label("%");
        private final Spinner<Integer> total;
        private final Label totalCurrency = new Label("€");
        private final T offerObject;

        private OfferRow(T offerObject) {
            this.offerObject = offerObject;
            this.title = new Label();
            this.title.textProperty().bind(offerObject.titleProperty());
            // Countable objects get an editable count spinner of width 70 with range 0 to 10000;
            // it is created with the price as its value and then set to the count. Other objects
            // show the count as fixed text.
            if (offerObject.isCountable()) {
                this.counter = getOfferSpinner(offerObject.getPrice(), 70);
                ((Spinner<Integer>) this.counter).getValueFactory().setValue(offerObject.getCount());
                offerObject.countProperty().bind(((Spinner<Integer>) this.counter).getValueFactory().valueProperty());
            } else {
                this.counter = new Label(String.valueOf(offerObject.getCount()));
                ((Label) this.counter).setAlignment(Pos.CENTER_RIGHT);
            }
            this.factor = new Label();
            ((Label) this.factor).setAlignment(Pos.CENTER_RIGHT);
            ((Label) this.factor).textProperty().bind(offerObject.factorProperty().asString());
            // The count drives the factor. For per-day payment the factor is count times days, so
            // 2 units over 7 days give 14; otherwise it equals the count.
            if (offerObject.isCountable()) {
                ((Spinner<Integer>) this.counter).getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> {
                    if (PaymentType.PER_DAY.equals(offerObject.getPaymentType())) {
                        offerObject.setFactor(newValue * offerObject.getDays());
                    } else {
                        offerObject.setFactor(newValue);
                    }
                });
            }
            this.singlePrice = getOfferSpinner(offerObject.getPrice(), 100);
            offerObject.priceProperty().bind(singlePrice.getValueFactory().valueProperty());
            // Discount is capped at 100 and shown in percent.
            this.discount = getOfferSpinner(offerObject.getDiscount(), 70, 100);
            offerObject.discountProperty().bind(discount.getValueFactory().valueProperty());
            this.total = getDisabledSpinner(offerObject.getTotal());
            // Binding the total spinner to the object's total lets each price, discount or count
            // change reach amountValueChanged through the listener added in initializeSpinner.
            this.total.getValueFactory().valueProperty().bind(offerObject.getObservableTotal());
        }

        private void checkOfferObjectFactor(T offerObject, Spinner<Integer> factor) {
            if (PaymentType.PER_DAY.equals(offerObject.getPaymentType())) {
                factor.getValueFactory().setValue(offerObject.getCount() * offerObject.getDays());
            } else {
                factor.getValueFactory().setValue(offerObject.getCount());
            }
        }

        public T getOfferObject() {
            return offerObject;
        }

        /**
         * Fills columns 0 to 8 in the order of the header labels; count and factor sit
         * right-aligned.
         */
        public void addTo(GridPane offerObjectsPane, int row) {
            offerObjectsPane.add(counter, 0, row);
            GridPane.setHalignment(counter, HPos.RIGHT);
            offerObjectsPane.add(title, 1, row);
            offerObjectsPane.add(factor, 2, row);
            GridPane.setHalignment(factor, HPos.RIGHT);
            offerObjectsPane.add(singlePrice, 3, row);
            offerPane.add(singleCurrency, 4, row);
            offerObjectsPane.add(discount, 5, row);
            offerPane.add(discountLabel, 6, row);
            offerPane.add(total, 7, row);
            offerPane.add(totalCurrency, 8, row);
        }

        public void setVisible(boolean visible) {
            counter.setVisible(visible);
            title.setVisible(visible);
            factor.setVisible(visible);
            singlePrice.setVisible(visible);
            singleCurrency.setVisible(visible);
            total.setVisible(visible);
            totalCurrency.setVisible(visible);
        }
    }
}
