package de.h17p.event;

/**
 * Für die Weitergabe von Ausnahmen innerhalb des EventController.
 *
 * Wird in ExceptionHandler genutzt, um die entsprechende terminale Ausnahme
 * mitzuführen.
 * Weiterhin ist über die ID bestimmbar um welchen Event es sich bei Ausnahme handelt
 * (hierbei muss jedoch beim Auslösen des Events die ID des Events durch Objekt.hashCode()
 * der ID des Events verwendet werden, für die ID ist sonst 0 als default Wert vorgesehen).
 */

public class RuntimeTargetException extends RuntimeException {

	/**
	 * Kept in its own field and not passed to super, so getCause() does not return it.
	 */
	private Throwable     targetException;
	/**
	 * EventController.fire sets this to event.hashCode(); the shorter constructors use 0.
	 */
	private int           id;


	/**
	 * Standard Ausnahmebehandlung für Ausnahmen, die ein Event auslöst.
	 *
	 * Es werden alle RuntimeTargetExceptions direkt ins Logfile geschrieben.
	 * Dies schreibt der DefaultExceptionHandler.
	 *
	 * @param       te          Ausnahme, die zu der RuntimeTargetException führte.
	 */
	public RuntimeTargetException(Throwable te) {
		// te must not be null; te.getClass() would throw a NullPointerException.
		this(te, "de.h17p.event.RuntimeTargetException: " + te.getClass().getName());
	}


	/**
	 * Standard Ausnahmebehandlung für Ausnahmen, die ein Event auslöst.
	 *
	 * Es werden alle RuntimeTargetExceptions direkt ins Logfile geschrieben.
	 * Dies schreibt der DefaultExceptionHandler.
	 *
	 * @param       te          Ausnahme, die zu der RuntimeTargetException führte.
	 * @param       message     Mitteilungstext, der kurz den Grund für die Ausnahme
	 *                          beschreibt.
	 */
	public RuntimeTargetException(Throwable te, String message) {
		this(te, message, 0);
	}


	/**
	 * Standard Ausnahmebehandlung für Ausnahmen, die ein Event auslöst.
	 *
	 * Es werden alle RuntimeTargetExceptions direkt ins Logfile geschrieben.
	 * Dies schreibt der DefaultExceptionHandler.
	 *
	 * @param       te          Ausnahme, die zu der RuntimeTargetException führte.
	 * @param       message     Mitteilungstext, der kurz den Grund für die Ausnahme
	 *                          beschreibt.
	 * @param       id          ID des Events, der die Ausnahme auslöste
	 *                          (hierbei muss jedoch beim Auslösen des Events die ID des
	 *                          Events durch Objekt.hashCode() der ID des Events
	 *                          verwendet werden, um den Eventtyp zu verifizieren).
	 */
	public RuntimeTargetException(Throwable te, String message, int id) {
		super(message);
		targetException = te;
		this.id = id;
	}


	/**
	 * Wird in ExceptionHandler genutzt, um die entsprechende terminale Ausnahme
	 * mitzuführen.
	 *
	 * @return    Gibt die Ausnahme zurück, die diese RuntimeTargetException ausgelöst hat.
	 */
	public Throwable getTargetException() {
		return targetException;
	}


	/**
	 * ID des Events, welches die Ausnahme auslöste
	 * (hierbei muss jedoch beim Auslösen des Events die ID des
	 * Events durch Objekt.hashCode() der ID des Events
	 * verwendet werden, um den Eventtyp zu verifizieren).
	 *
	 * @return ID des Events, welches die Ausnahme auslöste.
	 */
	public int getId() {
		return id;
	}
}
