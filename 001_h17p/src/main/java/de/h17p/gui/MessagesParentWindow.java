/*
 * Declares the one visibility switch a MessagePane's owning window offers.
 */
package de.h17p.gui;

public interface MessagesParentWindow {
  
  public void setVisibility(boolean visible);

}
