package de.h17p.transaction;

/**
 * Represents a independent action to be processed within a
 * transaction.
 */

public interface TransactionHandler
{
  /**
   * Runs on its own thread; any Throwable becomes a failed transaction.
   */
  public Object doTransaction(Object transactionData) throws Throwable;
}
