/*
 * Describes a car by id, name, shortcut, configurations, configuration add-ons and an image. All
 * of these are JavaFX properties except the shortcut, which is a plain string. fromDTO fills a new
 * Car from a CarDTO through CarBuilder. toDTO goes the other way through CarDTOBuilder and
 * flattens each list into one newline-separated string; the image is not set on the DTO.
 */
package de.h17p.dcv.model;

import de.h17p.dcv.database.dto.CarDTO;
import de.h17p.dcv.database.dto.builder.CarDTOBuilder;
import de.h17p.dcv.model.builder.CarBuilder;

import java.io.Serializable;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.collections.ObservableList;
import javafx.scene.image.Image;

public class Car implements Serializable {

    private final IntegerProperty id = new SimpleIntegerProperty();
    private final StringProperty name = new SimpleStringProperty();
    /**
     * Both list properties are created without a list, so their getters return null until a list
     * is set.
     */
    private final ListProperty<String> configurations = new SimpleListProperty<>();
    private final ListProperty<String> configurationAddOns = new SimpleListProperty<>();
    private final ObjectProperty<Image> image = new SimpleObjectProperty<>();
    /**
     * Unlike the other fields this is not a property, so nothing can bind to it or listen on it.
     */
    private String shortcut;

    public Car() {
    }

    public int getId() {
        return id.get();
    }

    public IntegerProperty idProperty() {
        return id;
    }

    public void setId(int id) {
        this.id.set(id);
    }

    public String getName() {
        return name.get();
    }

    public StringProperty nameProperty() {
        return name;
    }

    public void setName(String name) {
        this.name.set(name);
    }

    public ObservableList<String> getConfigurations() {
        return configurations.get();
    }

    public ListProperty<String> configurationsProperty() {
        return configurations;
    }

    /**
     * The given list itself becomes the property's value, so later changes to that list show up
     * through getConfigurations.
     */
    public void setConfigurations(ObservableList<String> configurations) {
        this.configurations.set(configurations);
    }

    public ObservableList<String> getConfigurationAddOns() {
        return configurationAddOns.get();
    }

    public ListProperty<String> configurationAddOnsProperty() {
        return configurationAddOns;
    }

    public void setConfigurationAddOns(ObservableList<String> configurationAddOns) {
        this.configurationAddOns.set(configurationAddOns);
    }

    public Image getImage() {
        return image.get();
    }

    public ObjectProperty<Image> imageProperty() {
        return image;
    }

    public void setImage(Image image) {
        this.image.set(image);
    }

    public String getShortcut() {
        return shortcut;
    }

    public void setShortcut(String shortcut) {
        this.shortcut = shortcut;
    }

    public static Car fromDTO(CarDTO carDTO) {
        Car car = new CarBuilder()
            .setId(carDTO.getId())
                .setName(carDTO.getName())
                .setShortcut(carDTO.getShortcut())
                .setConfigurations(carDTO.getConfigurations())
                .setConfigurationAddOns(carDTO.getConfigurationAddOns())
                .setImage(carDTO.getImage())
            .build();

        return car;
    }

    /**
     * Each list is joined with "\n": ["Sport", "Navi"] becomes "Sport\nNavi" and an empty list
     * becomes "". Both lists must have been set first, because a fresh list property holds null
     * and String.join throws NullPointerException on it.
     */
    public static CarDTO toDTO(Car car) {
        CarDTO carDTO = new CarDTOBuilder()
                .setId(car.getId())
                .setName(car.getName())
                .setShortcut(car.getShortcut())
                .setConfigurations(String.join("\n", car.getConfigurations()))
                .setConfigurationAddOns(String.join("\n", car.getConfigurationAddOns()))
        .build();

        return carDTO;
    }

}
