/*
 * Maps each icon name to the one-character text that a FontAwesomeText label displays for it.
 */
package de.h17p.control.icons;

public enum FontAwesome {
  /**
   * REMOVE and DELETE carry the same text, as do RUN and ARROW_CIRCLE_RIGHT, so each pair displays
   * identically.
   */
  ADD("\uf055"), ARROW_RIGHT("\uf061"), ARROW_LEFT("\uf060"), BULLSEYE("\uf140"), ACCEPT("\uf058"), CHECK("\uf00c"),
  EDIT("\uf040"), REMOVE("\uf014"), RUN("\uf0a9"), COLLAPSE("\uf066"), EXPAND("\uf065"), ARROW_UP("\uf062"),
  PLUS("\uf067"), ARROW_DOWN("\uf063"), LOAD("\uf115"),
  SAVE("\uf0c7"), DELETE("\uf014"), ARROW_CIRCLE_RIGHT("\uf0a9"), MENU("\uf0c9"), LIGHT("\uf185"), FONT("\uf031"),
  DARK("\uf186"), CARET_DOWN("\uf0d7"), CARET_UP("\uf0d8"), COPY("\uf0c5"), CROSS("\uf00d");

  private String text;

  FontAwesome(String text) {
    this.text = text;
  }

  public String getText() {
    return text;
  }
}
