package de.h17p.application.event;

import de.h17p.swing.event.MenuEventObject;

/**
 * Dieses Event loest die Menüfunktion <I>Close file</I> aus.<br>
 * Ziel ist das Schliessen der aktuellen Editoransicht.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class CloseFileEvent extends MenuEventObject {
}
