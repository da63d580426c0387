/*
 * Adds no members, so only its type sets it apart from other MenuEventObjects.
 */
package de.h17p.application.io.event;

import de.h17p.swing.event.MenuEventObject;

public class CloseFileEvent extends MenuEventObject {
}
