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

	private MenuEventObject event;

	public MenuItem(MenuEventObject event) {
		this("", null, event);
	}

	public MenuItem(Icon icon, MenuEventObject event) {
		this("", icon, event);
	}

	public MenuItem(String label) {
		this(label, null, null);
	}

	public MenuItem(String label, Icon icon) {
		this(label, icon, null);
	}

	public MenuItem(String label, Icon icon, MenuEventObject event) {
		super(label, icon == null ? EMPTY_ICON : icon);
		setEvent(event);
		// The field is read at click time, so a later setEvent takes effect.
		addActionListener(e -> {
			if (this.event != null) {
				EventController.fire(this.event);
			}
		});
	}

	/**
	 * A null event disables the item; otherwise the item is enabled and becomes the event's source.
	 */
	public void setEvent(MenuEventObject event) {
		this.event = event;
		if (event == null) {
			setEnabled(false);
		} else {
			setEnabled(true);
			event.setSource(this);
		}
	}
}
