package de.h17p.transaction;

public class TransactionException extends Exception
{
  private Throwable targetException;
  private boolean consumed = false;
  private TransactionHandler handler;

  /**
   * Creates a new TransactionException
   */
  public TransactionException(Throwable targetException,
                              TransactionHandler handler)
  {
    // No cause is passed to super, so getCause() stays null; the wrapped throwable is only
    // available through getTargetException().
    super();
    this.handler = handler;
    this.targetException = targetException;
  }

  /**
   * Get TransactionHandler
   */
  public TransactionHandler getTransactionHandler()
  {
    return handler;
  }

 /**
  * Get the caught exception
  */
  public Throwable getTargetException()
  {
    return targetException;
  }

  /**
   * Is the Exception consumed?
   */
  public boolean isConsumed()
  {
    return consumed;
  }

  /**
   * consume the exception
   */
  public void setConsumed(boolean consumed)
  {
    // Setting it stops further listeners and the default exception handler.
    this.consumed = consumed;
  }
}
