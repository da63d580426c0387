/*
 * Toolbar button with two icons loaded at construction, minimize.gif as the first state and
 * maximize.gif as the second; setMinimizeIcon and setMaximizeIcon switch to the first or the
 * second state.
 */
package de.h17p.swing;

import de.h17p.resource.ImageLoader;

/**
 * Button switching between a minimize and a maximize icon
 */
public class MinimizeButton extends TwoStateToolbarButton {

    public MinimizeButton() {
        super(ImageLoader.loadIcon("ch/h17p/swing/minimize.gif", true, ToolbarButton.class.getClassLoader()), ImageLoader.loadIcon("ch/h17p/swing/maximize.gif", true, ToolbarButton.class.getClassLoader()));
    }

    public void setMinimizeIcon() {
        setIcon1();
    }

    public void setMaximizeIcon() {
        setIcon2();
    }

}
