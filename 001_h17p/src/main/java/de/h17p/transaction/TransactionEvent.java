package de.h17p.transaction;

import java.util.EventObject;

/**
 * Announces the start or the end of a transaction. The source is the transaction handler; at the
 * end the event carries the result of its <code>doTransaction</code>.
 */
public class TransactionEvent extends EventObject {

	private final Object result;

	public TransactionEvent(Object source) {
		this(source, null);
	}

	public TransactionEvent(Object source, Object result) {
		super(source);
		this.result = result;
	}

	/**
	 * The result of the transaction, or null at its start.
	 */
	public Object getResult() {
		return result;
	}
}
