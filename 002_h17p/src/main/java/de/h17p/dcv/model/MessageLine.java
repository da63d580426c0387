/*
 * Holds one text line of a message as JavaFX properties and converts it to and from
 * MessageLineDTO. Edits go through a work copy from the base class: reset copies text, font height
 * and font type from this instance into the work copy, applyChanges copies them back, and
 * checkChanged compares the same three values. Those three are also the ones getChangeableFields
 * returns. fromDTO decodes escapes in the text with ModelHelper.replaceUnicode and looks up the
 * font type id through the DataBase singleton. toDTO escapes the text with
 * ModelHelper.replaceSpecialSigns and stores only the font type's id.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.database.dto.MessageLineDTO;

import java.util.Arrays;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.Property;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;

/**
 * Represents a text line of a message.
 *
 */
public class MessageLine extends AbstractModelItem<MessageLine> {

    /**
     * Starts at -1 until an id is set, so an instance created without one carries -1 rather than
     * 0.
     */
    private final IntegerProperty id = new SimpleIntegerProperty(-1);
    private final StringProperty text = new SimpleStringProperty("");

    /**
     * Read by fromDTO, but not part of reset, applyChanges, createWorkCopy, the change check or
     * toDTO, so otherwise it keeps whatever value was set on this instance.
     */
    private final IntegerProperty messageLine = new SimpleIntegerProperty();
    /**
     * Starts as null; toDTO and checkChanged dereference it, so it has to be set, for example by
     * fromDTO, before either is called.
     */
    private final ObjectProperty<FontType> fontType = new SimpleObjectProperty<>();
    /**
     * Starts at 0 like the other integer properties without an explicit initial value.
     */
    private final IntegerProperty fontHeight = new SimpleIntegerProperty();

    public int getId() {
        return id.get();
    }

    public IntegerProperty idProperty() {
        return id;
    }

    public void setId(int id) {
        this.id.set(id);
    }

    public String getText() {
        return text.get();
    }

    public StringProperty textProperty() {
        return text;
    }

    public void setText(String text) {
        this.text.set(text);
    }

    public int getMessageLine() {
        return messageLine.get();
    }

    public IntegerProperty messageLineProperty() {
        return messageLine;
    }

    public void setMessageLine(int messageLine) {
        this.messageLine.set(messageLine);
    }

    public FontType getFontType() {
        return fontType.get();
    }

    public ObjectProperty<FontType> fontTypeProperty() {
        return fontType;
    }

    public void setFontType(FontType fontType) {
        this.fontType.set(fontType);
    }

    public int getFontHeight() {
        return fontHeight.get();
    }

    public IntegerProperty fontHeightProperty() {
        return fontHeight;
    }

    public void setFontHeight(int fontHeight) {
        this.fontHeight.set(fontHeight);
    }

    @Override
    public void reset() {
        getWorkCopy().setText(getText());
        getWorkCopy().setFontHeight(getFontHeight());
        getWorkCopy().setFontType(getFontType());
    }

    @Override
    public void applyChanges() {
        this.setText(getWorkCopy().getText());
        this.setFontHeight(getWorkCopy().getFontHeight());
        this.setFontType(getWorkCopy().getFontType());
    }

    @Override
    public MessageLine createWorkCopy() {
        return new MessageLineBuilder()
                .setId(this.getId())
                .setText(this.getText())
                .setFontType(this.getFontType())
                .setFontHeight(this.getFontHeight())
                .build();
    }

    @Override
    public boolean checkChanged() {
        // True as soon as any one of the three editable values differs from the work copy. Text
        // and font type are compared with equals called on this instance's values, so those must
        // be non-null. Example: text "Hallo" against work copy "Hallo!" gives true even when both
        // font values match.
        return !this.getText().equals(this.getWorkCopy().getText()) ||
                this.getFontHeight() != this.getWorkCopy().getFontHeight() ||
                !this.getFontType().equals(this.getWorkCopy().getFontType());
    }

    @Override
    public List<Property<?>> getChangeableFields() {
        // Returns the same three properties that reset, applyChanges and checkChanged handle, so a
        // new editable field has to be added in all four places.
        return Arrays.asList(text, fontHeight, fontType);
    }


    /**
     * The DTO holds the font type as an id; findFontType turns it into the FontType object, and
     * whatever it returns is stored as is.
     */
    public static MessageLine fromDTO(MessageLineDTO messageLineDTO) {
        return new MessageLineBuilder()
                .setId(messageLineDTO.getId())
                .setText(ModelHelper.replaceUnicode(messageLineDTO.getText()))
                .setMessageLine(messageLineDTO.getMessageLine())
                .setFontType(DataBase.getInstance().findFontType(messageLineDTO.getFontType()))
                .setFontHeight(messageLineDTO.getFontHeight())
                .build();
    }

    /**
     * The font type's id is read here, so a line without a font type cannot be converted.
     */
    public static MessageLineDTO toDTO(MessageLine messageLine) {
        return new MessageLineDTOBuilder()
                .setId(messageLine.getId())
                .setText(ModelHelper.replaceSpecialSigns(messageLine.getText()))
                .setFontType(messageLine.getFontType().getId())
                .setFontHeight(messageLine.getFontHeight())
                .build();
    }


    /**
     * Wraps one instance created in the constructor; build returns that same instance, so setter
     * calls made on the builder after build still change it.
     */
    private static class MessageLineBuilder {

        private MessageLine messageLine;

        public MessageLineBuilder() {
            messageLine = new MessageLine();
        }

        public MessageLineBuilder setId(int id) {
            messageLine.setId(id);
            return this;
        }

        public MessageLineBuilder setText(String text) {
            messageLine.setText(text);
            return this;
        }

        public MessageLineBuilder setMessageLine(int messageLine) {
            this.messageLine.setMessageLine(messageLine);
            return this;
        }

        public MessageLineBuilder setFontType(FontType fontType) {
            messageLine.setFontType(fontType);
            return this;
        }

        public MessageLineBuilder setFontHeight(int fontHeight) {
            messageLine.setFontHeight(fontHeight);
            return this;
        }

        public MessageLine build() {
            return messageLine;
        }

    }

    /**
     * Works like MessageLineBuilder: every setter writes straight into the one DTO that build
     * returns.
     */
    private static class MessageLineDTOBuilder {

        private MessageLineDTO messageLine;

        public MessageLineDTOBuilder() {
            messageLine = new MessageLineDTO();
        }

        public MessageLineDTOBuilder setId(int id) {
            messageLine.setId(id);
            return this;
        }

        public MessageLineDTOBuilder setText(String text) {
            messageLine.setText(text);
            return this;
        }

        public MessageLineDTOBuilder setMessageLine(int messageLine) {
            this.messageLine.setMessageLine(messageLine);
            return this;
        }

        public MessageLineDTOBuilder setFontType(int fontType) {
            messageLine.setFontType(fontType);
            return this;
        }

        public MessageLineDTOBuilder setFontHeight(int fontHeight) {
            messageLine.setFontHeight(fontHeight);
            return this;
        }

        public MessageLineDTO build() {
            return messageLine;
        }


    }

}
