package de.h17p.application.event;

/**
 * Dieses Event muß vom Module gefeuert werden, wenn seine Message-Views geleert werden.<br>
 * <br>
 */
public class ClearMessageViewEvent extends MessageViewEvent {
	/**
	 * Erstellt das Event.
	 */
	public ClearMessageViewEvent() {
	}

	/**
	 * Erstellt das Event.
	 * @param src Quelle des Events.
	 * @param moduleName ModuleName, der das Event erzeugt und sich leert.
	 * @param messageView Key der Message-View, die gelöscht werden soll.
	 */
	public ClearMessageViewEvent(Object src, String moduleName, String messageView) {
		// The module name and view key are passed through unchanged, and the no-argument
		// constructor leaves both null.
		super(src, moduleName, messageView);
	}
}
