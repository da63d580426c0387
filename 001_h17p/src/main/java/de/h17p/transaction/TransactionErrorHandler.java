package de.h17p.transaction;

/**
 * Special strategy manager which is called when an transaction was
 * not handled by the general and
 * transaction specific error handler or an exception is
 * thrown within exception handling
 */
public interface TransactionErrorHandler
{
 /**
  * Handle failed transaction
  */
  public void transactionFailed(TransactionException transactionException);
  /**
   * Handle transaction error - this occurs if an exception is thrown
   * while the listeners or handlers are notified about the end or
   * the failure of a transaction
   */
  public void transactionError(TransactionException transactionException);

}
