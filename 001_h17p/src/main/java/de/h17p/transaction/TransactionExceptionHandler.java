package de.h17p.transaction;

/**
 * Exception handler which is called whenever a transaction was
 * finished with an exception.
 */
public interface TransactionExceptionHandler
{
 /**
  * Handle failed transaction
  */
  public void transactionFailed(TransactionException transactionException);
}
