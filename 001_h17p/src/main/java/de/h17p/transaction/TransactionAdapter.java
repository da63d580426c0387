package de.h17p.transaction;

/**
 * An abstract default implementation for TransactionListener
 * which implements all methods of the interface without any functionality.
 */
public abstract class TransactionAdapter implements TransactionListener
{
  /**
   * Is called after the TransactionService started a transaction.
   */
  @Override
public void transactionStart(TransactionEvent transactionEvent) {}

  /**
   * Is called after the transactionHandler finished successfully.
   */
  @Override
public void transactionEnd(TransactionEvent transactionEvent) {}

  /**
   * Is called after the transactionHandler finished with an error.
   */
  @Override
public void transactionFailed(TransactionException transactionException) {}
}
