/*
 * Supplies a leaf tree entry whose customers pane is created on the first getView call and reused
 * afterwards; nothing is passed to its controller here.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.CustomersPaneController;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;

import javafx.scene.Node;

public class CustomersTreeChild extends BookingSystemTreeChild
{
    private BookingView<CustomersPaneController> view;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public CustomersTreeChild(TreeChild treeChild)
    {
        super(treeChild);
    }

    @Override
    public Node getView()
    {
        // On a load failure view stays null, null is returned and the next call retries.
        if (view == null)
        {
            try
            {
                view = new BookingView<>(
                        "/de/h17p/dcv/view/CustomersPane.fxml");
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }

}
