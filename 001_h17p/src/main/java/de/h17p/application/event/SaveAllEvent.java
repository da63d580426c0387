package de.h17p.application.event;

import de.h17p.swing.event.MenuEventObject;

/**
 * Dieses Event loest die Menüfunktion <I>Save All</I> aus.<br>
 * Das Ziel ist das Speichern aller Editoransichten.<br>
 * <br>
 * @see de.h17p.application.Application
 */
public class SaveAllEvent extends MenuEventObject {
}
