/*
 * Scroll pane that loads an FXML layout as its content, gives it and itself the yellow background,
 * and keeps the layout's controller, typed by the caller as T, for getController.
 */
package de.h17p.dcv.control;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.Pane;

public class BookingView<T> extends ScrollPane {
    private T controller;

    public BookingView(final String fxmlPath) throws IOException {
        this.setContent(this.getContent(fxmlPath));
        this.setBackground(ControlHelper.YELLOW_BACKGROUND);
        this.setFitToWidth(true);
        this.setFitToHeight(true);
    }

    private Pane getContent(final String fxmlPath) throws IOException {
        final FXMLLoader loader = new FXMLLoader(this.getClass().getResource(fxmlPath));
        Pane content = loader.load();
        content.setBackground(ControlHelper.YELLOW_BACKGROUND);
        // The cast to T is unchecked, so a wrong T fails only where the caller uses the
        // controller.
        controller = loader.getController();
        return content;
    }

    public T getController() {
        return controller;
    }
}
