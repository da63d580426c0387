package de.h17p.version;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;

public class UpdaterViewController implements Initializable {
    @FXML
    private ProgressBar progress;
    @FXML
    private Label message;

    private ProgressFile progressFile = new ProgressFile();


    @Override
    public void initialize(URL location, ResourceBundle resources) {
        progress.progressProperty().bind(progressFile.progress);
    }


    public void setMessage(String message) {
        Platform.runLater(() -> this.message.setText(message));
    }


    /**
     * The fileSize resets the values of the internal variables
     * to manage the file size.
     *
     * @param fileSize The file size of the file in bytes.
     *                 If the value is set to -1 no progress will show.
     */
    public void setFileSize(int fileSize) {
        progressFile.reset(fileSize);
    }


    /**
     * Will set the actual bytes read.
     *
     * @param length The number of bytes read since the last call.
     */
    public void bytesRead(int length) {
        progressFile.bytesRead(length);
    }


    private class ProgressFile {
        private int fileLength;
        private int bytesRead;
        private DoubleProperty progress = new SimpleDoubleProperty(0.0);


        private void reset(int fileLength) {
            this.fileLength = fileLength;
            this.bytesRead = 0;
            Platform.runLater(() -> progress.set(0.0));
        }


        private void bytesRead(int length) {
            bytesRead += length;

            Platform.runLater(() -> progress.set((double) bytesRead / fileLength));
        }
    }
}
