package de.h17p.application.event;

import de.h17p.swing.event.MenuEventObject;

/**
 * Dieses Event loest die Menüfunktion <I>Über die Anwendung</I> aus.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class ShowAboutApplicationEvent extends MenuEventObject {
}
