package de.h17p.application.io.event;

import de.h17p.swing.event.MenuEventObject;

/**
 * A <code>NewFileEvent</code> can be attached to an <code>ApplicationMenuItem</code>.
 * 
 *
 */
public class NewFileEvent extends MenuEventObject {
}
