package de.h17p.application.event;

import de.h17p.application.ApplicationTransaction;
import de.h17p.application.ApplicationTransactionParticipant;

import java.util.EventObject;

/**
 * Dieses Event verteilt eine Transaktion auf alle angemeldeten Module.<br>
 * <br>
 * @see de.h17p.application.ApplicationTransaction
 */
public class DoTransactionEvent extends EventObject {
	/** Transaction, die alle Datenmanipulationen vornehmen muß */
	private ApplicationTransaction transaction;

	/** Daten, die mit der Transaction weitergegeben werden müssen. */
	private Object transactionData;

	/** Teilnehmer der Transaction. */
	private ApplicationTransactionParticipant transactionParticipant;

	/**
	 * Erstellt das Event.
	 * @param transactionData Referenz auf ein Datenobjekt, das an die Transactions durchgereicht wird.
	 * @param transaction Referenz auf die Transaction.
	 * @param source Quelle des Transaction-Events (es ist die <I>Source</I> und <I>nicht</I> die Quelle des Befehls zur Durchführung der Transaction).
	 */
	public DoTransactionEvent(Object source, ApplicationTransaction transaction, Object transactionData) {
		// This form leaves the participant null, so getTransactionParticipant returns null.
		this(source, transaction, transactionData, null);
	}

	/**
	 * Erstellt das Event.
	 * @param transactionData Referenz auf ein Datenobjekt, das an die Transactions durchgereicht wird.
	 * @param transaction Referenz auf die Transaction.
	 * @param source Quelle des Transaction-Events (es ist die <I>Source</I> und <I>nicht</I> die Quelle des Befehls zur Durchführung der Transaction).
	 * @param transactionParticipant Referenz auf den Transaction-Teilnehmer.
	 */
	public DoTransactionEvent(Object source, ApplicationTransaction transaction, Object transactionData,
			ApplicationTransactionParticipant transactionParticipant) {
		// EventObject throws IllegalArgumentException for a null source, even when the transaction
		// and data are set.
		super(source);
		this.transaction = transaction;
		// The data object is handed on by reference, so changes made by any module are seen by all
		// later ones.
		this.transactionData = transactionData;
		this.transactionParticipant = transactionParticipant;
	}

	/**
	 * Liefert die Referenz auf die Transaction.
	 * @return Transaction
	 */
	public ApplicationTransaction getTransaction() {
		return transaction;
	}

	/**
	 * Liefert die Referenz auf das Daten-Objekt.
	 * @return Daten-Objekt
	 */
	public Object getTransactionData() {
		return transactionData;
	}

	/**
	 * Liefert den Referenz auf den Transaction-Teilnehmer.
	 * @return Transaction-Participants
	 */
	public ApplicationTransactionParticipant getTransactionParticipant() {
		// Null when the event was built with the three-argument constructor.
		return transactionParticipant;
	}
}
