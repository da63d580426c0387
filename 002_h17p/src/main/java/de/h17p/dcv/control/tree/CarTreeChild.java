/*
 * Represents one car as a leaf in the tree, with its name as label and a fixed car icon. Its
 * description pane is built once on demand and handed this car; CarsTreeChild creates these
 * entries and finds them again through getCar when a car is chosen in its pane.
 */
package de.h17p.dcv.control.tree;

import de.h17p.dcv.control.BookingView;
import de.h17p.dcv.controller.CarDescriptionPaneController;
import de.h17p.dcv.model.Car;

import java.io.IOException;

import javafx.scene.Node;
import javafx.scene.image.Image;

public class CarTreeChild extends BookingSystemTreeChild
{
    private BookingView<CarDescriptionPaneController> descriptionView;
    /**
     * Compared with equals by CarsTreeChild when matching a selected car to its tree item.
     */
    private final Car car;

    /**
     * Class constructor.
     *
     * @param car information about this tree child
     */
    public CarTreeChild(Car car)
    {
        super(new PartnerCarTreeChildInfo(car.getName()));
        this.car = car;
    }

    @Override
    public Node getView()
    {
        // A failed load leaves descriptionView null, so null is returned and a later call retries.
        if (descriptionView == null)
        {
            try
            {
                descriptionView = new BookingView<>(
                        "/de/h17p/dcv/view/CarDescriptionPane.fxml");
                descriptionView.getController().setCar(car);
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return descriptionView;
    }

    public Car getCar()
    {
        return car;
    }

    /**
     * A simple class that is used when a {@link CarTreeChild} object is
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
            // Every instance loads its own copy of the image from this relative path, which JavaFX
            // resolves against the classpath.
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
