/*
 * Transaction phase callbacks, plus a flag asking for removal after notification.
 */
package de.h17p.application;

import java.util.EventListener;

public interface ApplicationTransactionParticipant extends EventListener {
  public void transactionStarts();

  public void transactionStarted();

  public void transactionFinished();

  boolean isRemoveAfterAction();

}
