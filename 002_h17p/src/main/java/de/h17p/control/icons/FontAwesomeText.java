/*
 * Label that displays the text of its FontAwesome icon, styled with the fontawesome class and the
 * fontawesome.css stylesheet found next to this class.
 */
package de.h17p.control.icons;

import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.scene.control.Label;

public class FontAwesomeText extends Label {

  private ObjectProperty<FontAwesome> icon;

  public FontAwesomeText(FontAwesome icon) {
    this();
    setIcon(icon);
  }

  public FontAwesomeText() {
    getStyleClass().add("fontawesome");

    this.icon = new SimpleObjectProperty<FontAwesome>(FontAwesome.ADD);
    this.icon.addListener(e -> updateText());
    // The listener only reacts to later changes, so the initial ADD text is set here.
    updateText();
  }

  @Override
  public String getUserAgentStylesheet() {
    return FontAwesomeText.class.getResource("fontawesome.css").toExternalForm();
  }

  private void updateText() {
    // A null icon clears the label's text.
    if (this.icon.get() == null) {
      setText(null);
    } else {
      setText(this.icon.get().getText());
    }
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
