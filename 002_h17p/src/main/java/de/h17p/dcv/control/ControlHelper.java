package de.h17p.dcv.control;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;

public class ControlHelper {
    public static final Background YELLOW_BACKGROUND = new Background(new BackgroundFill(Color.valueOf("fff2e1"), CornerRadii.EMPTY, Insets.EMPTY));
    public static final Background BLUE_BACKGROUND = new Background(new BackgroundFill(Color.valueOf("3266cc"), CornerRadii.EMPTY, Insets.EMPTY));

    /**
     * Formats a color as a lowercase "#rrggbb" string and drops opacity. Channels are truncated,
     * so red 0.5 gives 127, which is "7f".
     */
    public static String format(final Color c) {
        int r = (int) (255 * c.getRed());
        int g = (int) (255 * c.getGreen());
        int b = (int) (255 * c.getBlue());

        return String.format("#%02x%02x%02x", r, g, b);
    }

    /**
     * Opens the file with the desktop's program for it, off the FX thread: on Linux, Desktop.open
     * waits there for the GTK loop that thread itself runs.
     */
    public static void open(final File file) {
        new Thread(() -> {
            try {
                Desktop.getDesktop().open(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
