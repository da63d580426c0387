/*
 * Builds one Car through chained setters and returns it from build(), converting raw strings on
 * the way. Newline-separated configuration text becomes observable lists after
 * ModelHelper.replaceUnicode, and Base64 text becomes a JavaFX Image.
 */
package de.h17p.dcv.model.builder;

import de.h17p.dcv.model.Car;
import de.h17p.dcv.model.ModelHelper;

import java.io.ByteArrayInputStream;
import java.util.Base64;

import javafx.collections.FXCollections;
import javafx.scene.image.Image;

public class CarBuilder {

	private Car car;

	public CarBuilder() {
		car = new Car();
	}

	public CarBuilder setId(int id) {
		car.setId(id);
		return this;
	}

	public CarBuilder setName(String name) {
		car.setName(name);
		return this;
	}

	public CarBuilder setShortcut(String shortcut) {
		car.setShortcut(shortcut);
		return this;
	}

	/**
	 * A null argument gives an empty list rather than null. Otherwise each line becomes one entry,
	 * so "a\nb" gives two entries; String.split drops trailing empty strings, so "a\n" gives one.
	 */
	public CarBuilder setConfigurations(String configurations) {
		car.setConfigurations(configurations == null ? FXCollections.emptyObservableList()
			: FXCollections.observableArrayList(ModelHelper.replaceUnicode(configurations).split("\n")));
		return this;
	}

	public CarBuilder setConfigurationAddOns(String configurationAddOns) {
		car.setConfigurationAddOns(configurationAddOns == null ? FXCollections.emptyObservableList()
			: FXCollections.observableArrayList(ModelHelper.replaceUnicode(configurationAddOns).split("\n")));
		return this;
	}

	/**
	 * Null or empty text sets the image to null. Any other text must be valid Base64, or the
	 * decoder throws IllegalArgumentException and nothing is set.
	 */
	public CarBuilder setImage(String imageStr) {
		if (imageStr != null && !imageStr.isEmpty()) {
			byte[] iconBytes = Base64.getDecoder().decode(imageStr);
			Image image = new Image(new ByteArrayInputStream(iconBytes));

			car.setImage(image);
		} else {
			car.setImage(null);
		}
		return this;
	}

	/**
	 * Every call returns the same instance, so setters called after build still change the Car
	 * that was handed out.
	 */
	public Car build() {
		return car;
	}
}
