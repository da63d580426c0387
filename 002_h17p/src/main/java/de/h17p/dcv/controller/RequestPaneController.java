/*
 * Implements Initializable for the request view, but its initialize sets up nothing.
 */
package de.h17p.dcv.controller;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.Initializable;

public class RequestPaneController implements Initializable
{
    @Override
    public void initialize( URL url, ResourceBundle resourceBundle )
    {

    }
}
