package de.h17p.transaction;

import de.h17p.event.EventMulticaster;

/**
 * Event broadcaster which enables a simple coupling of different
 * TransactionListeners corresponding to the EventMulticaster class.
 */
public class TransactionEventMulticaster extends EventMulticaster
    implements TransactionListener
{

  /**
   * Adds the additional TransactionListener to the Listener list
   * and returns an TransactionEventMulticaster object.
   */
  public static TransactionListener addListener(TransactionListener a,
                                                  TransactionListener b)
  {
    // The cast relies on addInternal, given this class, returning a TransactionListener.
    return (TransactionListener)addInternal(a,b,TransactionEventMulticaster.class);
  }

  /**
   * Removes the TransactionListener from the Listener list
   * and returns the remaining listener.
   */
  public static TransactionListener removeListener(TransactionListener l,
                                                     TransactionListener oldl)
  {
    return (TransactionListener)removeInternal(l,oldl);
  }

  /**
   * Is called after the TransactionService started a transaction.
   */
  @Override
public void transactionStart(TransactionEvent transactionEvent)
  {
    ((TransactionListener)a).transactionStart(transactionEvent);
    ((TransactionListener)b).transactionStart(transactionEvent);
  }

  /**
   * Is called after the transactionHandler finished successfully.
   */
  @Override
public void transactionEnd(TransactionEvent transactionEvent)
  {
    ((TransactionListener)a).transactionEnd(transactionEvent);
    ((TransactionListener)b).transactionEnd(transactionEvent);
  }

  /**
   * Is called after the transactionHandler finished with an error.
   */
  @Override
public void transactionFailed(TransactionException transactionException)
  {
    // Once a listener calls setConsumed(true), later listeners in the chain are skipped; since a
    // and b may themselves be multicasters, the check applies at every level.
    if(!transactionException.isConsumed())
      ((TransactionListener)a).transactionFailed(transactionException);
    // Checked again because a may have consumed the exception. Start and end events have no such
    // check and always reach both.
    if(!transactionException.isConsumed())
      ((TransactionListener)b).transactionFailed(transactionException);
  }
}
