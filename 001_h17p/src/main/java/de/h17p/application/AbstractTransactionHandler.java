package de.h17p.application;

import de.h17p.application.event.DoTransactionEvent;
import de.h17p.event.EventController;
import de.h17p.event.EventExecuter;

import java.util.EventObject;

/**
 * Classes need to fire a <code>DoTransactionEvent</code> if they require a transaction
 * of some kind to be executed (for example open a file, connect to a remote server,
 * send an e-mail) and why this transaction needs a transaction participant 
 * (e.g. a dialog with a progress bar) during its execution.
 * <p>
 * The class implementing this abstract class will be responsible to actually execute
 * the transaction using the <code>TransactionService</code> or any other means. It needs
 * also to catch errors, exceptions and provide with the transaction participant that has
 * been assigned for the transaction.
 */
abstract public class AbstractTransactionHandler
{	
	/**
	 * Constructor just registers the event that will be fired by classes who need
	 * a transaction to be executed.
	 * 
	 * @see de.h17p.application.event.DoTransactionEvent
	 */
	public AbstractTransactionHandler()
	{
		EventController.register(
			new EventExecuter()
			{
				public void execute(EventObject e)
				{
					DoTransactionEvent dte = (DoTransactionEvent) e;
										
					// The participant is optional. When it is null, only doTransaction runs.
					if (dte.getTransactionParticipant() != null)
					{
						// The participant is added before the transaction starts, so it is in
						// place from the first step of the work.
						addTransactionParticipant(dte.getTransactionParticipant());
					}
					
					// This class only adds the participant. Removing it again through
					// removeTransactionParticipant is left to the subclass.
					doTransaction(dte.getTransaction(), dte.getTransactionData());
				}
			},
			DoTransactionEvent.class);
	}
	

	/**
	 * Add a transaction participant, e.g. a dialog with a progress bar so the
	 * user know what's going on.
	 * 
	 * @param te The transaction participant to be added
	 */
	abstract protected void addTransactionParticipant(ApplicationTransactionParticipant te);

	
	/**
	 * Remove the transaction participant again that has been used for the transaction. 
	 * 
	 * @param te The transaction participant to be removed
	 */
	abstract protected void removeTransactionParticipant(ApplicationTransactionParticipant te);
		

	/**
	 * Do the actual transaction, e.g. open a file etc. and catch all sorts of errors, 
	 * exceptions to the best possible effort. 
	 * 
	 * @param transaction The transaction to be executed
	 * @param transactionData The data for the transaction
	 * 
	 * @see de.h17p.transaction.TransactionService
	 */
	abstract protected void doTransaction(ApplicationTransaction transaction, Object transactionData);
}
