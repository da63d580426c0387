package de.h17p.application.event;

import de.h17p.swing.event.MenuEventObject;

/**
 * Dieses Event loest die Menüfunktion <I>Open File</I> aus.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class OpenFileEvent extends MenuEventObject {
}
