/*
 * Edits a partner's common payment options (hand-over sum, partial payment with its euro or
 * percent type, final cleanup payment and deposit) through four integer spinners and a radio pair.
 * setPartner loads the partner's stored values into the controls, then binds the work copy's
 * amount properties one-way to the spinner values, so every edit lands in the work copy while the
 * partner keeps the saved state. Each spinner change or toggle recomputes the changed flag by
 * comparing the controls and the work copy against the partner, and that flag enables the save and
 * discard buttons. save writes through the DataBase singleton and applies the partner;
 * discardChanges puts the partner's values back into the controls.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.Partner;
import de.h17p.dcv.model.PaymentType;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Spinner;
import javafx.scene.control.ToggleGroup;

public class CommonOptionPaneController implements Initializable {

    @FXML
    private Spinner<Integer> deposit;

    @FXML
    private RadioButton partialPaymentTypeEuro;

    @FXML
    private RadioButton partialPaymentTypePercent;

    @FXML
    private Button savePrices;

    @FXML
    private Button discardChanges;

    @FXML
    private Spinner<Integer> partialPayment;

    @FXML
    private Spinner<Integer> handOverSum;

    @FXML
    private Spinner<Integer> finalCleanupPayment;

    @FXML
    private Label payments;

    /**
     * True while any control differs from the partner's stored values; only valueChanged sets it,
     * and savePrices and discardChanges are disabled whenever it is false.
     */
    private final BooleanProperty changed = new SimpleBooleanProperty(false);

    /**
     * Null until setPartner runs, yet the value listeners and the toggle listener dereference it,
     * so setPartner must be called before any spinner value or the payment type changes.
     */
    private Partner partner;

    @Override
    public void initialize(URL location, ResourceBundle resources) {
        payments.getStyleClass().add("optionHeader");

        // Each spinner follows the same pattern: a value listener that recomputes the changed
        // flag, an editor text listener that commits every parseable keystroke as the value, and
        // right-aligned text. The value listener is attached after the factory, so the factory's
        // initial value does not reach valueChanged while partner is still null.
        handOverSum.setValueFactory(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        handOverSum.valueProperty().addListener((observable, oldValue, newValue) -> valueChanged(observable, oldValue, newValue));
        handOverSum.getEditor().textProperty().addListener((observable, oldValue, newValue) -> setValue(handOverSum));
        handOverSum.getEditor().setAlignment(Pos.CENTER_RIGHT);

        partialPayment.setValueFactory(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        partialPayment.valueProperty().addListener((observable, oldValue, newValue) -> valueChanged(observable, oldValue, newValue));
        partialPayment.getEditor().textProperty().addListener((observable, oldValue, newValue) -> setValue(partialPayment));
        partialPayment.getEditor().setAlignment(Pos.CENTER_RIGHT);

        finalCleanupPayment.setValueFactory(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        finalCleanupPayment.valueProperty().addListener((observable, oldValue, newValue) -> valueChanged(observable, oldValue, newValue));
        finalCleanupPayment.getEditor().textProperty().addListener((observable, oldValue, newValue) -> setValue(finalCleanupPayment));
        finalCleanupPayment.getEditor().setAlignment(Pos.CENTER_RIGHT);

        deposit.setValueFactory(new NullSaveIntegerSpinnerValueFactory(0, 10000, 0));
        deposit.valueProperty().addListener((observable, oldValue, newValue) -> valueChanged(observable, oldValue, newValue));
        deposit.getEditor().textProperty().addListener((observable, oldValue, newValue) -> setValue(deposit));
        deposit.getEditor().setAlignment(Pos.CENTER_RIGHT);

        // Binding to changed.not() keeps both buttons disabled until an edit differs from the
        // partner, and disables them again once an edit is reverted by hand.
        savePrices.disableProperty().bind(changed.not());
        discardChanges.disableProperty().bind(changed.not());

        // Euro is selected before the listener is attached, so this default selection does not
        // reach partner, which is still null here.
        ToggleGroup partialPaymentType = new ToggleGroup();
        partialPaymentType.getToggles().add(partialPaymentTypeEuro);
        partialPaymentType.getToggles().add(partialPaymentTypePercent);
        partialPaymentTypeEuro.setSelected(true);
        partialPaymentType.selectedToggleProperty().addListener(
                (observable, oldValue, newValue) -> {
                    // The payment type has no binding like the amounts do, so the choice is
                    // written into the work copy directly: Euro maps to FIX, percent to PERCENT.
                    partner.getWorkCopy().setPartialPaymentType(newValue.equals(partialPaymentTypeEuro)
                                                                          ? PaymentType.FIX
                                                                          : PaymentType.PERCENT);
                    valueChanged();
                }
        );
    }

    public void setPartner(Partner partner) {
        this.partner = partner;
        // Each value is put into its spinner before the work copy property is bound to it; partner
        // is assigned first because these setValue calls can fire valueChanged.
        handOverSum.getValueFactory().setValue(partner.getHandOverSum());
        partner.getWorkCopy().handOverSumProperty().bind(handOverSum.valueProperty());
        partialPayment.getValueFactory().setValue(partner.getPartialPayment());
        partner.getWorkCopy().partialPaymentProperty().bind(partialPayment.valueProperty());
        finalCleanupPayment.getValueFactory().setValue(partner.getFinalCleanupPayment());
        partner.getWorkCopy().finalCleanupPaymentProperty().bind(finalCleanupPayment.valueProperty());
        deposit.getValueFactory().setValue(partner.getDepositAmount());
        partner.getWorkCopy().depositAmountProperty().bind(deposit.valueProperty());
        // Selecting the stored type fires the toggle listener only when it differs from the
        // current selection, and the listener then copies that type into the work copy.
        if (partner.getPartialPaymentType().equals(PaymentType.FIX)) {
            partialPaymentTypeEuro.setSelected(true);
        }
        else {
            partialPaymentTypePercent.setSelected(true);
        }
    }

    private void valueChanged(ObservableValue<? extends Integer> observable, Integer oldValue, Integer newValue) {
        valueChanged();
    }

    /**
     * Compares each spinner value and the work copy's payment type with the partner's saved
     * values; any difference sets changed, so switching from Euro to percent and back clears it
     * again.
     */
    private void valueChanged() {
        changed.set(
                handOverSum.getValue() != partner.getHandOverSum()
                        || partialPayment.getValue() != partner.getPartialPayment()
                        || finalCleanupPayment.getValue() != partner.getFinalCleanupPayment()
                        || deposit.getValue() != partner.getDepositAmount()
                        || !partner.getWorkCopy().getPartialPaymentType().equals(partner.getPartialPaymentType())
        );
    }

    /**
     * Runs on every editor text change, so a typed number becomes the spinner value at once
     * instead of on commit; the caret is then moved to the end, since updating the value rewrites
     * the editor text. Text that is not an int, such as an empty field or "12a", throws
     * NumberFormatException and leaves the value as it was.
     */
    private void setValue(Spinner<Integer> spinner) {
        try {
            int value = Integer.parseInt(spinner.getEditor().getText());
            spinner.getValueFactory().setValue(value);
            spinner.getEditor().positionCaret(spinner.getEditor().getText().length());
        }
        catch (NumberFormatException ignore) {
            //Nothing to do here. Just let the text field update like it wants to.
        }
    }

    @FXML
    private void save() {
        // The partner is stored first and applied afterwards; valueChanged then compares the
        // controls with the partner's values as they stand after apply.
        DataBase.getInstance().saveCommonPartnerOptions(partner);
        partner.apply();
        valueChanged();
    }

    @FXML
    private void discardChanges() {
        // Resetting the spinners also resets the bound work copy amounts, and their value
        // listeners recompute the changed flag; the toggle listener does so for the payment type.
        (partner.getPartialPaymentType().equals(PaymentType.FIX) ? partialPaymentTypeEuro : partialPaymentTypePercent)
                .setSelected(true);
        handOverSum.getValueFactory().setValue(partner.getHandOverSum());
        partialPayment.getValueFactory().setValue(partner.getPartialPayment());
        finalCleanupPayment.getValueFactory().setValue(partner.getFinalCleanupPayment());
        deposit.getValueFactory().setValue(partner.getDepositAmount());
    }
}
