/*
 * Forwards each of the three transaction callbacks unchanged to the application's parent frame.
 * The frame is fetched from ApplicationMain on every call and cast to ApplicationFrame, so the
 * frame alone reacts to the events.
 */
package de.h17p.application;

import de.h17p.transaction.TransactionEvent;
import de.h17p.transaction.TransactionException;
import de.h17p.transaction.TransactionListener;

/**
 *
 * A ApplicationTransactionListener is the receiver for all TransactionEvent's by forwarding the API-call
 * to the ApplicationFrame
 */
public class ApplicationTransactionListener implements TransactionListener {

  /**
   * A parent frame that is not an ApplicationFrame makes this cast throw ClassCastException.
   */
  @Override
  public void transactionStart( TransactionEvent transactionEvent ) {
    ( (ApplicationFrame) ApplicationMain.getInstance().getParentFrame() ).transactionStart( transactionEvent );
  }

  @Override
  public void transactionEnd( TransactionEvent transactionEvent ) {
    ( (ApplicationFrame) ApplicationMain.getInstance().getParentFrame() ).transactionEnd( transactionEvent );
  }

  @Override
  public void transactionFailed( TransactionException transactionException ) {
    ( (ApplicationFrame) ApplicationMain.getInstance().getParentFrame() ).transactionFailed( transactionException );
  }
}
