package de.h17p.swing;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Chould be sub-classed to create additionally configured message types
 */
public class MessageType {

    public String type;
    public Icon icon = null;
    public Color foreground = null;
    public Color background = null;
    /**
     * Icon and the normal colours default to null; only the selection colours have fixed defaults.
     */
    public Color selectedForeground = Color.white;
    public Color selectedBackground = new Color(0, 0, 128);

}
