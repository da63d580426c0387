/*
 * Static factories that build each booking form field type together with its language settings.
 * Every factory fills a "default" settings entry with the real label, layout and related values.
 * It also adds a mostly empty "de" entry, and both are stored in the field's language map.
 * createCustomerForm assembles the customer section, whose last element is the total field that
 * BookingForm inserts other fields in front of.
 */
package de.h17p.dcv.wp.booking;

import de.h17p.dcv.model.Accessory;
import de.h17p.dcv.model.PaymentType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BookingFormHelper {

    /**
     * The private constructor prevents instances, since the class only offers static methods.
     */
    private BookingFormHelper() {
    }

    /**
     * Builds the fields in display order, with HALF_LEFT and HALF_RIGHT pairs putting first and
     * last name, street and house number, and postal code and town side by side. The total field
     * must stay last, because BookingForm.toJsonString inserts accessory and payment fields at
     * size minus one.
     */
    public static List<FormField> createCustomerForm() {
        final List<FormField> formFields = new ArrayList<>();
        final FormField titleField = createDropDownField(FieldIndices.TITLE_ID, "Anrede", "", "", Arrays.asList("Herr", "Frau"), BookingFormLayout.DEFAULT, true);
        formFields.add(titleField);
        final FormField firstNameField = createTextField(FieldIndices.FIRST_NAME_ID, "Vorname", "Vorname", "", BookingFormLayout.HALF_LEFT, true);
        formFields.add(firstNameField);
        final FormField lastNameField = createTextField(FieldIndices.LAST_NAME_ID, "Nachname", "Nachname", "", BookingFormLayout.HALF_RIGHT, true);
        formFields.add(lastNameField);
        final FormField emailField = createEmailField(FieldIndices.EMAIL_ID, "Bitte geben Sie Ihre Email Adresse ein", "Email Adresse", "", BookingFormLayout.DEFAULT, true);
        formFields.add(emailField);
        final FormField streetField = createTextField(FieldIndices.STREET_ID, "Strasse", "Strasse", "", BookingFormLayout.HALF_LEFT, true);
        formFields.add(streetField);
        final FormField houseNumberField = createTextField(FieldIndices.HOUSE_NUMBER_ID, "Hausnummer", "Hausnummer", "", BookingFormLayout.HALF_RIGHT, true);
        formFields.add(houseNumberField);
        final FormField postalCodeField = createTextField(FieldIndices.POSTAL_CODE_ID, "Postleitzahl", "Postleitzahl", "", BookingFormLayout.HALF_LEFT, true);
        formFields.add(postalCodeField);
        final FormField townField = createTextField(FieldIndices.TOWN_ID, "Stadt", "Stadt", "", BookingFormLayout.HALF_RIGHT, true);
        formFields.add(townField);
        final FormField countryField = createDropDownField(FieldIndices.COUNTRY_ID, "Land", "", "", Arrays.asList("Deutschland", "Schweiz", "Österreich"), BookingFormLayout.DEFAULT, true);
        formFields.add(countryField);
        final FormField totalField = createTotalField(FieldIndices.TOTAL_ID, "Fahrzeug Anfrage");
        formFields.add(totalField);
        return formFields;
    }

    /**
     * Uses the same settings shape as the text factories plus the option list. Value and CSS class
     * start empty, and the layout is stored as its CSS class name through toString.
     */
    public static DropDown createDropDownField(int id, String label, String placeholder, String description, List<String> options, BookingFormLayout layout, boolean required) {
        final DropDown dropDown = new DropDown(id);

        LanguageSettings defaultSettings = new LanguageSettings();
        defaultSettings.setLabel(label);
        defaultSettings.setPlaceHolder(placeholder);
        defaultSettings.setValue("");
        defaultSettings.setDescription(description);
        defaultSettings.setLayout(layout.toString());
        defaultSettings.setOptions(options);
        defaultSettings.setRequired(required);
        defaultSettings.setCssClass("");

        // The "default" key carries the real label and options, while the "de" entry only gets
        // empty strings for label, placeholder, value and description.
        dropDown.getLanguageValues().put("default", defaultSettings);

        LanguageSettings deSettings = new LanguageSettings();
        deSettings.setLabel("");
        deSettings.setPlaceHolder("");
        deSettings.setValue("");
        deSettings.setDescription("");
        dropDown.getLanguageValues().put("de", deSettings);

        return dropDown;
    }

    /**
     * Differs from createTextAreaField and createEmailField only in the FormField subclass it
     * instantiates, which selects the type string passed to FormField.
     */
    public static Text createTextField(int id, String label, String placeholder, String description, BookingFormLayout layout, boolean required) {
        final Text text = new Text(id);

        LanguageSettings defaultSettings = new LanguageSettings();
        defaultSettings.setLabel(label);
        defaultSettings.setPlaceHolder(placeholder);
        defaultSettings.setValue("");
        defaultSettings.setDescription(description);
        defaultSettings.setLayout(layout.toString());
        defaultSettings.setRequired(required);
        defaultSettings.setCssClass("");

        text.getLanguageValues().put("default", defaultSettings);

        LanguageSettings deSettings = new LanguageSettings();
        deSettings.setLabel("");
        deSettings.setPlaceHolder("");
        deSettings.setValue("");
        deSettings.setDescription("");
        text.getLanguageValues().put("de", deSettings);

        return text;
    }

    /**
     * BookingForm calls this for the closing message field and passes false, so that field is
     * optional.
     */
    public static TextArea createTextAreaField(int id, String label, String placeholder, String description, BookingFormLayout layout, boolean required) {
        final TextArea text = new TextArea(id);

        LanguageSettings defaultSettings = new LanguageSettings();
        defaultSettings.setLabel(label);
        defaultSettings.setPlaceHolder(placeholder);
        defaultSettings.setValue("");
        defaultSettings.setDescription(description);
        defaultSettings.setLayout(layout.toString());
        defaultSettings.setRequired(required);
        defaultSettings.setCssClass("");

        text.getLanguageValues().put("default", defaultSettings);

        LanguageSettings deSettings = new LanguageSettings();
        deSettings.setLabel("");
        deSettings.setPlaceHolder("");
        deSettings.setValue("");
        deSettings.setDescription("");
        text.getLanguageValues().put("de", deSettings);

        return text;
    }

    /**
     * Same settings as createTextField, but the resulting field has the type "email".
     */
    public static Email createEmailField(int id, String label, String placeholder, String description, BookingFormLayout layout, boolean required) {
        final Email email = new Email(id);

        LanguageSettings defaultSettings = new LanguageSettings();
        defaultSettings.setLabel(label);
        defaultSettings.setPlaceHolder(placeholder);
        defaultSettings.setValue("");
        defaultSettings.setDescription(description);
        defaultSettings.setLayout(layout.toString());
        defaultSettings.setRequired(required);
        defaultSettings.setCssClass("");

        email.getLanguageValues().put("default", defaultSettings);

        LanguageSettings deSettings = new LanguageSettings();
        deSettings.setLabel("");
        deSettings.setPlaceHolder("");
        deSettings.setValue("");
        deSettings.setDescription("");
        email.getLanguageValues().put("de", deSettings);

        return email;
    }

    /**
     * Only label and CSS class are set, with no layout, value or required flag, and the "de" entry
     * holds just an empty label.
     */
    public static Total createTotalField(int id, String label) {
        final Total total = new Total(id);

        LanguageSettings defaultSettings = new LanguageSettings();
        defaultSettings.setLabel(label);
        defaultSettings.setCssClass("");

        total.getLanguageValues().put("default", defaultSettings);

        LanguageSettings deSettings = new LanguageSettings();
        deSettings.setLabel("");

        total.getLanguageValues().put("de", deSettings);

        return total;
    }

    /**
     * The field id comes from the accessory itself, so it has to stay distinct from the fixed ids
     * in FieldIndices. BookingForm always passes DEFAULT as the layout.
     */
    public static ProductCheckBox createAccessoryField(Accessory accessory, BookingFormLayout layout) {
        final ProductCheckBox accessoryField = new ProductCheckBox(accessory.getFieldIndex());

        LanguageSettings defaultSettings = new LanguageSettings();
        defaultSettings.setDescription(accessory.getDescription());
        defaultSettings.setLabel("");
        defaultSettings.setCssClass("");
        // Builds one pricing option as price, a bar, then display text. Example: a price whose
        // string form is 15 and the name Kindersitz give "15|Kindersitz 15€/", followed by the
        // payment type's display string.
        defaultSettings.setPricingOptions(Collections.singletonList(accessory.getPrice() + "|" + accessory.getName() + " " + accessory.getPrice() + "€/" + accessory.getPaymentType().toDisplayString()));
        defaultSettings.setPaymentType(accessory.getPaymentType().toWpBookingString());
        // Multiplication is 0 here, and both language entries use "%%" as line label.
        defaultSettings.setMultiplication(0);
        defaultSettings.setLineLabel("%%");
        defaultSettings.setLayout(layout.toString());

        accessoryField.getLanguageValues().put("default", defaultSettings);

        LanguageSettings deSettings = new LanguageSettings();
        deSettings.setLabel("");
        deSettings.setDescription("");
        deSettings.setLineLabel("%%");
        accessoryField.getLanguageValues().put("de", deSettings);

        return accessoryField;
    }

    /**
     * This checkbox has no pricing options; it carries
     * only the heading and description for the accessory section.
     */
    public static CheckBox createOptionsTitle() {
        // Uses the fixed OPTIONS_ID, and BookingForm adds it at most once per toJsonString call,
        // into a freshly copied list.
        final CheckBox accessoryField = new CheckBox(FieldIndices.OPTIONS_ID);

        LanguageSettings defaultSettings = new LanguageSettings();
        defaultSettings.setDescription("Bitte wählen Sie aus den nachfolgenden nützlichen Zusatzoptionen");
        defaultSettings.setLabel("Zusatzoptionen");
        defaultSettings.setCssClass("");
        defaultSettings.setLayout(BookingFormLayout.DEFAULT.toString());

        accessoryField.getLanguageValues().put("default", defaultSettings);

        LanguageSettings deSettings = new LanguageSettings();
        deSettings.setLabel("");
        deSettings.setDescription("");
        accessoryField.getLanguageValues().put("de", deSettings);

        return accessoryField;
    }

    public static ProductField createFixedPaymentField(int id, String label, int price) {
        final ProductField fixedPaymentField = new ProductField(id);

        LanguageSettings defaultSettings = new LanguageSettings();
        defaultSettings.setLabel(label);
        defaultSettings.setCssClass("");
        // The price is stored as given, under the FIX payment type, with date range type "once"
        // and an empty date range.
        defaultSettings.setPaymentType(PaymentType.FIX.toWpBookingString());
        defaultSettings.setPrice(price);
        defaultSettings.setMultiplication(0);
        defaultSettings.setDateRange("");
        defaultSettings.setDateRangeType("once");

        fixedPaymentField.getLanguageValues().put("default", defaultSettings);

        LanguageSettings deSettings = new LanguageSettings();
        deSettings.setLabel("");
        fixedPaymentField.getLanguageValues().put("de", deSettings);

        return fixedPaymentField;
    }
}
