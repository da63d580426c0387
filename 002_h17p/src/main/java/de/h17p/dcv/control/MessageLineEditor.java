/*
 * The constructor builds the row once and then leaves the MessageLine as a mirror of the controls.
 * Once bound, its text, font type and height can no longer be set directly. Changes of font type
 * or height re-render the text area via setFont in the matching weight, posture and size, so the
 * area previews the line. getMessageLine hands the bound line back to the owner.
 */
package de.h17p.dcv.control;

import de.h17p.dcv.controller.NullSaveIntegerSpinnerValueFactory;
import de.h17p.dcv.database.DataBase;
import de.h17p.dcv.model.FontType;
import de.h17p.dcv.model.MessageLine;

import javafx.collections.ObservableList;
import javafx.geometry.VPos;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Spinner;
import javafx.scene.control.TextArea;
import javafx.scene.image.ImageView;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;

/**
 * One editable row for a MessageLine: text, font type, font height and a remove button. The line's
 * text, font type and height are bound to the controls and follow them; the remove button takes the
 * row out of its pane.
 */
public class MessageLineEditor extends GridPane {

    private TextArea text;
    private ComboBox<FontType> fontType;
    private Spinner<Integer> fontHeight;
    private MessageLine messageLine;

    public MessageLineEditor(final MessageLine messageLine) {
        this.messageLine = messageLine;
        // When the line has no font type, the first entry of this list becomes its default, so the
        // list must not be empty then.
        final ObservableList<FontType> fontTypes = DataBase.getInstance().findFontTypes();

        if (messageLine.getFontType() == null) {
            messageLine.setFontType(fontTypes.get(0));
        }

        this.setHgap(10);

        text = new TextArea();
        text.setText(messageLine.getText());
        text.setWrapText(true);
        text.setMaxHeight(80);
        text.setMinHeight(80);

        text.setMaxWidth(450);
        text.setMinWidth(450);

        // Runs before any binding, using the line's own font type and height.
        setFont();
        // Bound after the text was copied in; binding first would overwrite the line's text with
        // the empty area.
        messageLine.textProperty().bind(text.textProperty());

        this.add(text, 0, 0);
        fontType = new ComboBox<>(fontTypes);
        this.add(fontType, 1, 0);
        fontType.getSelectionModel().select(messageLine.getFontType());
        fontType.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
            setFont();
        });
        messageLine.fontTypeProperty().bind(fontType.getSelectionModel().selectedItemProperty());

        fontHeight = new Spinner<>();
        // Range 5 to 20 with start 10, then overwritten by the line's stored height.
        fontHeight.setValueFactory(new NullSaveIntegerSpinnerValueFactory(5, 20, 10));
        fontHeight.getValueFactory().setValue(messageLine.getFontHeight());
        fontHeight.getValueFactory().valueProperty().addListener((observable, oldValue, newValue) -> {
            setFont();
        });

        // Bound only after the line's height was copied into the spinner, so that height is not
        // lost.
        messageLine.fontHeightProperty().bind(fontHeight.getValueFactory().valueProperty());
        this.add(fontHeight, 2, 0);

        final ImageView trayIcon = new ImageView("images/trash-18x18.png");
        final Button remove = new Button("", trayIcon);
        // The parent is cast to Pane, so the row must sit directly in a Pane; the removed row's
        // MessageLine stays bound to its detached controls.
        remove.setOnAction(event -> ((Pane) getParent()).getChildren().remove(this));

        this.add(remove, 3, 0);

        GridPane.setValignment(fontType, VPos.TOP);
        GridPane.setValignment(fontHeight, VPos.TOP);
        GridPane.setValignment(remove, VPos.TOP);
    }

    public MessageLine getMessageLine() {
        return messageLine;
    }

    /**
     * Keeps the area's font family and scales the line's height by 1.2, e.g. height 10 gives a 12
     * point font.
     */
    private void setFont() {
        text.setFont(Font.font(text.getFont().getFamily(), getFontWeight(messageLine.getFontType()), getFontPosture(messageLine.getFontType()),
                messageLine.getFontHeight() * 1.2));
    }

    /**
     * Only "ITALIC" and "BOLD_ITALIC" give italic; any other type string is upright.
     */
    private FontPosture getFontPosture(FontType fontType) {
        return fontType.getType().equals("ITALIC") || fontType.getType().equals("BOLD_ITALIC") ? FontPosture.ITALIC : FontPosture.REGULAR;
    }

    /**
     * Only "BOLD" and "BOLD_ITALIC" give bold; any other type string is normal weight.
     */
    private FontWeight getFontWeight(FontType fontType) {
        return fontType.getType().equals("BOLD") || fontType.getType().equals("BOLD_ITALIC") ? FontWeight.BOLD : FontWeight.NORMAL;
    }
}
