/*
 * Places the view of the selected tree item in the centre of the right-hand pane. initialize gives
 * the pane full opacity and the yellow background. getTreeSelectionChangeListener hands out a
 * listener, which takes effect only once the caller registers it on a tree's selection.
 */
package de.h17p.dcv.controller;

import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.control.tree.BookingSystemTreeChild;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TreeItem;
import javafx.scene.layout.BorderPane;

public class RightPaneController implements Initializable
{
    @FXML private BorderPane mainView;

    @Override
    public void initialize( URL url, ResourceBundle resourceBundle )
    {
        mainView.setOpacity( 1.0 );
        mainView.setBackground( ControlHelper.YELLOW_BACKGROUND );
    }

    public ChangeListener<? super TreeItem<BookingSystemTreeChild>> getTreeSelectionChangeListener()
    {
        return ( (observable, oldValue, newValue) -> treeSelectionChanged( observable, oldValue, newValue ) );
    }

    private void treeSelectionChanged( ObservableValue<? extends TreeItem<BookingSystemTreeChild>> observable, TreeItem<BookingSystemTreeChild> oldValue, TreeItem<BookingSystemTreeChild> newValue )
    {
        // A null selection, such as a cleared tree selection, keeps the view already shown.
        if ( newValue != null )
        {
            mainView.setCenter( newValue.getValue().getView() );
        }
    }
}
