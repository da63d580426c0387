/*
 * Defines a transaction whose work runs in doTransaction. Its listener callbacks are final and
 * route start, result and failure into the abstract hooks prepareTransaction and
 * setTransactionResult and the overridable doErrorHandling. A failure inside setTransactionResult
 * is turned into a call to transactionFailed.
 */
package de.h17p.application;

import de.h17p.transaction.TransactionEvent;
import de.h17p.transaction.TransactionException;
import de.h17p.transaction.TransactionHandler;
import de.h17p.transaction.TransactionListener;

public abstract class ApplicationTransaction implements TransactionHandler, TransactionListener {

  /**
   * Set to true by the no-argument constructor; ApplicationTransactionHandler reads it through
   * useThread() to choose between TransactionService.execute and running the work inline.
   */
  private boolean useThread;


  public ApplicationTransaction( ) {
    this.useThread = true;
  }

  public ApplicationTransaction(boolean useThread) {
    this.useThread = useThread;
  }

  public boolean useThread( ) {
    return useThread;
  }

  @Override
  abstract public Object doTransaction( Object transactionData ) throws Throwable;

  @Override
  public final void transactionStart( TransactionEvent transactionEvent ) {
    prepareTransaction();
  }

// this method is called after the transaction
  @Override
  public final void transactionEnd( TransactionEvent transactionEvent ) {
    // Anything setTransactionResult throws is reported as a failure of this transaction.
    try {
      setTransactionResult( transactionEvent.getResult() );
    } catch ( Exception e ) {
      transactionFailed( new TransactionException( e, this ) );
    }
  }

  @Override
  public final void transactionFailed( TransactionException transactionException ) {
    // The boolean from doErrorHandling decides whether the exception is marked consumed; the
    // default here returns false, so failures stay unconsumed unless a subclass overrides it.
    boolean handled = doErrorHandling( transactionException.getTargetException() );
    transactionException.setConsumed( handled );
  }

  public abstract void prepareTransaction( );

  public abstract void setTransactionResult( Object transactionData );

  public abstract String getDescription( );

  public boolean doErrorHandling( Throwable e ) {
    String className = getClass().getName();
    return false;
  }
}
