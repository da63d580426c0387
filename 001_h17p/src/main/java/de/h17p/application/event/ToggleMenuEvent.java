package de.h17p.application.event;

import de.h17p.swing.event.MenuEventObject;

import javax.swing.ButtonGroup;

/**
 * Dieses Event ist Vorfahre aller Events, die einem Menuü anzeigen lassen, daß eine Form ein-bzw. ausgeschaltet wurde.<br>
 * <br>
 */
public class ToggleMenuEvent extends MenuEventObject {
	// Der aktuelle Status
	private boolean state;

	// Die ButtonGruppe als Referenz.
	private ButtonGroup group;

	/**
	 * Leaves group null and state false until the setters are called.
	 */
	public ToggleMenuEvent() {
	}

	/**
	 * Erzeugt das Event.
	 * @param group ButtonGroup
	 */
	public ToggleMenuEvent(ButtonGroup group) {
		// No source is passed on, so the source comes from MenuEventObject's no-argument
		// constructor.
		this.group = group;
	}

	/**
	 * Liefer den Status, ob die Form sichtbar ist.
	 * @return <CODE>true</CODE>, wenn die Form sichtbar ist. Sonst <CODE>false</CODE>.
	 */
	public boolean getState() {
		return state;
	}

	/**
	 * Setzt den Status, ob die Form sichtbar ist.
	 * @param state <CODE>true</CODE>, wenn die Form sichtbar ist. Sonst <CODE>false</CODE>.
	 */
	public void setState(boolean state) {
		// The setters make this event mutable, so every holder of the same instance sees the
		// change.
		this.state = state;
	}

	/**
	 * Liefert die ButtonGroup für die Form-Radio-Buttons.
	 * @return ButtonGroup für die Form-Radio-Buttons.
	 */
	public ButtonGroup getGroup() {
		return group;
	}

	/**
	 * Setzt die ButtonGroup für die Form-Radio-Buttons.
	 * @param group ButtonGroup für die Form-Radio-Buttons.
	 */
	public void setGroup(ButtonGroup group) {
		// Replaces the group after construction, and null is accepted.
		this.group = group;
	}
}
