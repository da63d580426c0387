/*
 * Represents one of the partner's cars as a leaf in the tree, labelled with the car's name and
 * shown with a fixed car icon. Its view is a tab pane of three panes (description, individual
 * description and settings), built together on the first getView call and then cached; each pane's
 * controller receives the same PartnerCar. PartnerCarsTreeChild creates these entries and uses
 * getPartnerCar to find an entry again when a car is chosen in its pane or removed from the
 * partner's list.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.control.ControlHelper;
import de.h17p.dcv.controller.CarDescriptionPaneController;
import de.h17p.dcv.controller.CarIndividualDescriptionPaneController;
import de.h17p.dcv.controller.PartnerCarSettingsPaneController;
import de.h17p.dcv.model.PartnerCar;

import java.io.IOException;

import javafx.scene.Node;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;

public class PartnerCarTreeChild extends BookingSystemTreeChild
{
    private TabPane view;
    private BookingView<CarDescriptionPaneController> descriptionView;
    private BookingView<CarIndividualDescriptionPaneController> individualDescriptionView;
    private BookingView<PartnerCarSettingsPaneController> partnerCarSettingsView;
    /**
     * Set only in the constructor; compared with equals when entries are matched or removed.
     */
    private PartnerCar partnerCar;

    /**
     * Class constructor.
     *
     * @param partnerCar information about this tree child
     */
    public PartnerCarTreeChild(PartnerCar partnerCar)
    {
        super(new PartnerCarTreeChildInfo(partnerCar.getName()));
        this.partnerCar = partnerCar;
    }

    public PartnerCar getPartnerCar()
    {
        return partnerCar;
    }

    @Override
    public Node getView()
    {
        if (view == null)
        {
            // Assigned before the panes load, so an IOException leaves a cached tab pane holding
            // only the tabs added before the failure, e.g. just the description tab if the second
            // pane fails, and it is not rebuilt.
            view = new TabPane();
            view.setTabClosingPolicy(TabPane.TabClosingPolicy.UNAVAILABLE);
            view.setBackground(ControlHelper.YELLOW_BACKGROUND);
            view.setOpacity(1.0);
            try
            {
                descriptionView = new BookingView<>(
                        "/de/h17p/dcv/view/CarDescriptionPane.fxml");
                // The same description layout used for a plain car is fed through setPartnerCar
                // here instead of setCar.
                descriptionView.getController().setPartnerCar(partnerCar);
                view.getTabs().add(new Tab("Beschreibung", descriptionView));
                individualDescriptionView = new BookingView<>(
                        "/de/h17p/dcv/view/PartnerCarDescriptionPane.fxml");
                individualDescriptionView.getController()
                        .setPartnerCar(partnerCar);
                view.getTabs().add(new Tab("Individuelle Beschreibung",
                        individualDescriptionView));
                partnerCarSettingsView = new BookingView<>(
                        "/de/h17p/dcv/view/PartnerCarSettingsPane.fxml");
                partnerCarSettingsView.getController().setPartnerCar(partnerCar);
                view.getTabs().add(new Tab("Einstellungen",
                        partnerCarSettingsView));
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return view;
    }

    /**
     * A simple class that is used when a {@link PartnerCarTreeChild} object is
     * constructed.
     */
    private static class PartnerCarTreeChildInfo implements TreeChildInfo
    {
        private String name;
        private Image icon;

        /**
         * Class constructor.
         *
         * @param name the name shown in the tree
         */
        public PartnerCarTreeChildInfo(String name)
        {
            this.name = name;
            // Each instance loads its own copy of the icon from this classpath-relative path.
            icon = new Image("images/car-32x32-gelb.png");
        }

        @Override
        public String getName()
        {
            return name;
        }

        @Override
        public Image getIcon()
        {
            return icon;
        }
    }
}
