/*
 * Builds a tree entry whose view is a tab pane holding a bookings list tab and an invoices tab,
 * created together on the first getView call and then cached. It keeps the default empty child
 * list, so it is a leaf.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.BookingListController;
import de.h17p.dcv.controller.InvoicePaneController;
import de.h17p.dcv.model.TreeChild;

import java.io.IOException;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class BookingsTreeChild extends BookingSystemTreeChild
{
    private TabPane view;
    private BookingView<BookingListController> bookingList;
    private BookingView<InvoicePaneController> invoicePane;

    /**
     * Class constructor.
     *
     * @param treeChild information about this tree child
     */
    public BookingsTreeChild(TreeChild treeChild)
    {
        super(treeChild);
    }

    @Override
    public Node getView()
    {
        if (view == null)
        {
            // The tab pane is assigned before loading and both tabs are added only after both
            // panes load, so if either load fails the tab pane stays empty, is cached and is not
            // rebuilt on later calls.
            view = new TabPane();
            try
            {
                bookingList = new BookingView<>(
                        "/de/h17p/dcv/view/BookingsListPane.fxml");
                invoicePane = new BookingView<>(
                        "/de/h17p/dcv/view/InvoicesPane.fxml");
                // Tabs cannot be closed, so both tabs stay for the life of the cached view.
                view.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
                view.getTabs().add(new Tab("Buchungen", bookingList));
                view.getTabs().add(new Tab("Rechnungen", invoicePane));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }
}
