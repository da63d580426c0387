package de.h17p.control;

import de.h17p.dcv.model.invoice.InvoiceFixPriceObject;

import java.time.LocalDate;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ButtonType;
import javafx.scene.input.DataFormat;

/**
 * A class containing static helper methods
 */
public class Helpers {
  /**
   * Created once when the class loads; a second DataFormat with the same identifier throws
   * IllegalArgumentException.
   */
  public final static DataFormat JAVA_FORMAT = new DataFormat("application/x-java-serialized-object");
  /**
   * Year 0 marks an undefined date; compare it with equals, not ==.
   */
  public final static LocalDate DATE_UNDEFINED = LocalDate.of(0, 1, 1);
  /**
   * DateTimeFormatter pattern: two-digit day and month, four-digit year, dot separated.
   */
  public final static String INVOICE_DATE_FORMAT = "dd.MM.yyyy";

  /**
   * Private constructor for static class
   */
  private Helpers() {
  }

  /**
   * Checks if a value changes between the old value and new value from an observable that checks this change.
   *
   * @param oldValue The old value
   * @param newValue The new value
   * @return true if the values changed, otherwise false
   */
  public static boolean checkChangedValue(Object oldValue, Object newValue) {
    // Null-safe inequality, same as !Objects.equals: two nulls count as unchanged.
    return (oldValue == null && newValue != null) || (oldValue != null && newValue == null)
        || (oldValue != null && newValue != null && !oldValue.equals(newValue));
  }

  /**
   * Helper method to change the text and action of a button within a dialog
   *
   * @param text             The updated text
   * @param buttonToChange   The button to change
   * @param buttonAction     The updated button action
   * @param dialog           The dialog that contains the buttons
   */
  public static void changeButton(String text,
                                   ButtonType buttonToChange,
                                   EventHandler<ActionEvent> buttonAction,
                                   Alert dialog) {
    for (ButtonType buttonType : dialog.getButtonTypes()) {
      // Every matching button type in the dialog gets the new text and action.
      if (buttonType.equals(buttonToChange)) {
        ButtonBase button = (ButtonBase) dialog.getDialogPane().lookupButton(buttonType);
        button.setText(text);
        button.setOnAction(buttonAction);
      }
    }
  }

  /**
   * Convert an additional position to and InvoiceFixPriceObject
   *
   * @param price   The additional position price
   * @param name    The additional position name
   * @return An InvoiceFixPriceObject based on the parameter
   */
  public static InvoiceFixPriceObject toInvoiceFixPriceObject (int price, String name) {
    // The constructor takes the name first, the reverse of this method's parameters.
    return new InvoiceFixPriceObject(name, price);
  }
}
