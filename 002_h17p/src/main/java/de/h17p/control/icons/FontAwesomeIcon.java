/*
 * Wraps a FontAwesomeText in a StackPane and passes this pane's icon property, which starts at
 * ADD, on to the inner label. The pane is always square: min and max are pinned to the preferred
 * size, and preferred width and height are both the larger of the content's natural dimensions.
 */
package de.h17p.control.icons;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;

public class FontAwesomeIcon extends StackPane {

  FontAwesomeText internalText = new FontAwesomeText();

  private ObjectProperty<FontAwesome> icon;

  public FontAwesomeIcon(FontAwesome icon) {
    this();
    setIcon(icon);
  }

  public FontAwesomeIcon() {
    getChildren().add(internalText);
    setMinWidth(Pane.USE_PREF_SIZE);
    setMaxWidth(Pane.USE_PREF_SIZE);
    setMinHeight(Pane.USE_PREF_SIZE);
    setMaxHeight(Pane.USE_PREF_SIZE);

    this.getStyleClass().add("fontawesome-wrapper");

    icon = new SimpleObjectProperty<FontAwesome>(FontAwesome.ADD);
    // A one-argument lambda is an invalidation listener; reading icon.get() inside it revalidates
    // the property, so later sets fire it again.
    icon.addListener(e -> internalText.setIcon(icon.get()));
  }

  @Override
  protected double computePrefHeight(double width) {
    return computeDimension();
  }

  @Override
  protected double computePrefWidth(double height) {
    return computeDimension();
  }

  private double computeDimension() {
    double height = super.computePrefHeight(-1);
    double width = super.computePrefWidth(-1);
    // For example, content 20 wide and 14 high gives 20 for both, a 20 by 20 square.
    return Math.max(height, width);
  }

  public FontAwesome getIcon() {
    return icon.get();
  }

  public ObjectProperty<FontAwesome> iconProperty() {
    return icon;
  }

  public void setIcon(FontAwesome icon) {
    this.icon.set(icon);
  }
}
