package de.h17p.transaction;

import java.util.EventListener;

/**
 * Represents the general interface for Listeners for transactions
 */
public interface TransactionListener extends EventListener
{
  /**
   * Is called after the TransactionService started a transaction.
   */
  public void transactionStart(TransactionEvent transactionEvent);

  /**
   * Is called after the transactionHandler finished successfully.
   */
  public void transactionEnd(TransactionEvent transactionEvent);

  /**
   * Is called after the transactionHandler finished with an error.
   */
  public void transactionFailed(TransactionException transactionException);
}
