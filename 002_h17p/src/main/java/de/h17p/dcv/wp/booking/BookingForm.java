/*
 * Collects the fields of a booking form and serializes them to JSON. The constructor fills the
 * customer section, addAccessory and addFixedPayment queue further fields, and toJsonString merges
 * everything into one ordered list ending with a message area.
 */
package de.h17p.dcv.wp.booking;

import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.PaymentType;
import de.h17p.json.JSONMapper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class BookingForm {

    private final List<FormField> customerFormFields;
    private final List<ProductCheckBox> accessoryFields = new ArrayList<>();
    private final List<ProductCheckBox> inclusiveAccessories = new ArrayList<>();
    private final List<FormField> fixedPaymentFields = new ArrayList<>();

    public BookingForm() {
        customerFormFields = BookingFormHelper.createCustomerForm();
    }

    public void addAccessory(Accessory accessory) {
        if (PaymentType.INCLUSIVE.equals(accessory.getPaymentType())) {
            inclusiveAccessories.add(BookingFormHelper.createAccessoryField(accessory, BookingFormLayout.DEFAULT));
        } else {
            accessoryFields.add(BookingFormHelper.createAccessoryField(accessory, BookingFormLayout.DEFAULT));
        }
    }

    public void addFixedPayment(int id, String name, int price) {
        fixedPaymentFields.add(BookingFormHelper.createFixedPaymentField(id, name, price));
    }

    public String toJsonString() {
        // Working on a copy leaves the customer list unchanged, so repeated calls do not pile up
        // inserted fields. Example: with two accessories and one fixed payment, the ten customer
        // fields gain the title at index 9, accessories at 10 and 11, the fixed payment at 12,
        // total at 13 and messages at 14.
        final List<FormField> allFields = new ArrayList<>(customerFormFields);
        // Inserted before the last customer field so the total field stays at the end
        if (!accessoryFields.isEmpty()) {
            allFields.add(allFields.size() - 1, BookingFormHelper.createOptionsTitle());
            // The sort is stable and in place, so accessories with equal positions keep the order
            // in which they were added.
            accessoryFields.sort(Comparator.comparingInt(ProductCheckBox::getPosition));
            accessoryFields.forEach(field -> allFields.add(allFields.size() - 1, field));
        }    
        fixedPaymentFields.forEach(field -> allFields.add(allFields.size() - 1, field));
        // Appended after the total field, so the message area is the only field that follows it.
        allFields.add(BookingFormHelper.createTextAreaField(FieldIndices.MESSAGES_ID, "Sie haben noch Fragen oder eine Mitteilung an uns?", "", "", BookingFormLayout.DEFAULT, false));

        JSONMapper<FormField> jsonMapper = new JSONMapper<>();
        return jsonMapper.toString(allFields);
    }
}
