package de.h17p.swing;

import de.h17p.event.EventController;
import de.h17p.swing.event.MenuEventObject;

import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Menu item that fires its {@link MenuEventObject} through the {@link EventController} when
 * chosen. Without an event it is disabled; without an icon it gets {@link #EMPTY_ICON}, so that
 * the texts of a menu line up.
 */
public class MenuItem extends JMenuItem {

	/** A blank 16x16 icon. */
	public static final Icon EMPTY_ICON = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	public MenuItem(Icon icon, MenuEventObject event) {
		super("", icon == null ? EMPTY_ICON : icon);
		setEnabled(event != null);
		if (event != null) {
			event.setSource(this);
			addActionListener(e -> EventController.fire(event));
		}
	}
}
