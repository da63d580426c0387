/*
 * Supplies a leaf tree entry whose admin settings pane is created on the first getView call and
 * cached for every later call; no data is handed to the pane's controller here.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.AdminSettingsPaneController;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import javafx.scene.Node;

public class AdminOptionsTreeChild extends BookingSystemTreeChild
{
    private BookingView<AdminSettingsPaneController> view;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public AdminOptionsTreeChild(TreeChild treeChild)
    {
        super(treeChild);
    }

    @Override
    public Node getView()
    {
        // If the pane cannot be built, view remains null, this call returns null and the next call
        // retries.
        if (view == null)
        {
            try
            {
                view = new BookingView<>(
                        "/de/h17p/dcv/view/AdminSettingsPane.fxml");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public List<BookingSystemTreeChild> getChildren()
    {
        return Collections.emptyList();
    }
}
