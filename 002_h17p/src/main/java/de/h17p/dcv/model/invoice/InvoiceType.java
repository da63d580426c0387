/*
 * Holds an invoice type's id, enum key, display name, title and ordered list of message lines as
 * JavaFX properties. fromDTO and toDTO convert to and from InvoiceTypeDTO through private builders
 * and convert each message line with MessageLine.fromDTO or MessageLine.toDTO. On the way in, the
 * title passes through ModelHelper.replaceUnicode, while toDTO writes the title unchanged.
 * toString returns the name, so JavaFX controls that show items by toString display the name.
 */
package de.h17p.dcv.model.invoice;

import de.h17p.dcv.database.dto.InvoiceTypeDTO;
import de.h17p.dcv.model.MessageLine;
import de.h17p.dcv.model.ModelHelper;

import java.util.stream.Collectors;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class InvoiceType {

    /**
     * Fixed key strings; nothing in this class compares them with enumKey.
     */
    public final static String OFFER = "OFFER";
    public final static String INTERIM_BILL = "INTERIM_BILL";
    public final static String INVOICE = "INVOICE";

    private final IntegerProperty id = new SimpleIntegerProperty();
    private final StringProperty enumKey = new SimpleStringProperty();
    private final StringProperty name = new SimpleStringProperty();
    private final StringProperty title = new SimpleStringProperty();
    /**
     * Starts with no list, so getMessageLines returns null until setMessageLines is called.
     * fromDTO always sets one, but toDTO throws NullPointerException on an instance whose list was
     * never set.
     */
    private final ListProperty<MessageLine> messageLines = new SimpleListProperty<>();

    public int getId() {
        return id.get();
    }

    public IntegerProperty idProperty() {
        return id;
    }

    public void setId(int id) {
        this.id.set(id);
    }

    public String getEnumKey() {
        return enumKey.get();
    }

    public StringProperty enumKeyProperty() {
        return enumKey;
    }

    public void setEnumKey(String enumKey) {
        this.enumKey.set(enumKey);
    }

    public String getName() {
        return name.get();
    }

    public StringProperty nameProperty() {
        return name;
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public String getTitle() {
        return title.get();
    }

    public StringProperty titleProperty() {
        return title;
    }

    public void setTitle(String title) {
        this.title.set(title);
    }

    public ObservableList<MessageLine> getMessageLines() {
        return messageLines.get();
    }

    public ListProperty<MessageLine> messageLinesProperty() {
        return messageLines;
    }

    public void setMessageLines(ObservableList<MessageLine> messageLines) {
        this.messageLines.set(messageLines);
    }

    /**
     * Returns null when no name is set.
     */
    @Override
    public String toString() {
        return getName();
    }

    /**
     * The DTO must carry a non-null message line list, or the stream call throws. Lines keep their
     * order, and FXCollections.observableList wraps the collected list. Wherever replaceUnicode
     * changes the title, the in-memory title differs from the stored one, and toDTO then stores
     * the converted text.
     */
    public static InvoiceType fromDTO(InvoiceTypeDTO invoiceTypeDTO) {

        return new InvoiceTypeBuilder()
                .setId(invoiceTypeDTO.getId())
                .setEnumKey(invoiceTypeDTO.getEnumKey())
                .setName(invoiceTypeDTO.getName())
                .setTitle(ModelHelper.replaceUnicode(invoiceTypeDTO.getTitle()))
                .setMessageLines(FXCollections.observableList(invoiceTypeDTO.getMessageLines().stream().map(MessageLine::fromDTO).collect(Collectors.toList())))
                .build();
    }

    /**
     * Copies id, enum key, name, title and the message lines in their order.
     */
    public static InvoiceTypeDTO toDTO(InvoiceType invoiceType) {

        // The DTO builder has no message line setter, so lines are added after build.
        InvoiceTypeDTO invoiceTypeDTO = new InvoiceTypeDTOBuilder()
                .setId(invoiceType.getId())
                .setEnumKey(invoiceType.getEnumKey())
                .setName(invoiceType.getName())
                .setTitle(invoiceType.getTitle())
                .build();
        // Each line is converted with MessageLine.toDTO and appended in list order; an empty list
        // leaves the DTO with none.
        invoiceType.getMessageLines().forEach(messageLine -> invoiceTypeDTO.addMessageLine(MessageLine.toDTO(messageLine)));
        return invoiceTypeDTO;
    }

    /**
     * Fills one new InvoiceType; build returns that same instance, so setters called after build
     * change it.
     */
    private static class InvoiceTypeBuilder {

        private final InvoiceType invoiceType;

        public InvoiceTypeBuilder() {

            invoiceType = new InvoiceType();
        }

        public InvoiceTypeBuilder setId(int id) {

            invoiceType.setId(id);
            return this;
        }

        public InvoiceTypeBuilder setEnumKey(String enumKey) {

            invoiceType.setEnumKey(enumKey);
            return this;
        }

        public InvoiceTypeBuilder setName(String name) {

            invoiceType.setName(name);
            return this;
        }

        public InvoiceTypeBuilder setTitle(String title) {

            invoiceType.setTitle(title);
            return this;
        }

        public InvoiceTypeBuilder setMessageLines(ObservableList<MessageLine> messageLines) {

            invoiceType.setMessageLines(messageLines);
            return this;
        }

        public InvoiceType build() {

            return invoiceType;
        }
    }

    /**
     * Fills one new InvoiceTypeDTO with the four scalar fields; build returns that instance.
     */
    private static class InvoiceTypeDTOBuilder {

        private InvoiceTypeDTO invoiceType;

        public InvoiceTypeDTOBuilder() {

            invoiceType = new InvoiceTypeDTO();
        }

        public InvoiceTypeDTOBuilder setId(int id) {

            invoiceType.setId(id);
            return this;
        }

        public InvoiceTypeDTOBuilder setEnumKey(String enumKey) {

            invoiceType.setEnumKey(enumKey);
            return this;
        }

        public InvoiceTypeDTOBuilder setName(String name) {

            invoiceType.setName(name);
            return this;
        }

        public InvoiceTypeDTOBuilder setTitle(String title) {

            invoiceType.setTitle(title);
            return this;
        }

        public InvoiceTypeDTO build() {

            return invoiceType;
        }
    }
}
