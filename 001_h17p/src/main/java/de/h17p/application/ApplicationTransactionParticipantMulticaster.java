/*
 * Chains two participants into one node, so that each phase callback reaches both a and b, first a
 * and then b. Nodes can nest, building a tree of participants.
 */
package de.h17p.application;

import de.h17p.event.EventMulticaster;

/**
 *
 * An ApplicationTransactionParticipantMulticaster maintains a list of ApplicationTransactionParticipant and calls them
 * on the correspondig method
 */
public class ApplicationTransactionParticipantMulticaster extends EventMulticaster implements ApplicationTransactionParticipant {

  /**
   * Combines through the inherited addInternal and passes this class so that new nodes are
   * multicasters; the result is cast back to the participant type.
   */
  public static ApplicationTransactionParticipant addTransactionparticipant( ApplicationTransactionParticipant a, ApplicationTransactionParticipant b ) {
    return (ApplicationTransactionParticipant) addInternal( a, b, ApplicationTransactionParticipantMulticaster.class );
  }

  public static ApplicationTransactionParticipant removeTransactionparticipant( ApplicationTransactionParticipant a, ApplicationTransactionParticipant b ) {
    // Removal goes through the inherited removeInternal; the result is cast back the same way.
    return (ApplicationTransactionParticipant) removeInternal( a, b );
  }


  @Override
  public void transactionStarts() {
    ( (ApplicationTransactionParticipant) a ).transactionStarts();
    ( (ApplicationTransactionParticipant) b ).transactionStarts();
  }

  @Override
  public void transactionStarted() {
    ( (ApplicationTransactionParticipant) a ).transactionStarted();
    ( (ApplicationTransactionParticipant) b ).transactionStarted();
  }

  @Override
  public void transactionFinished() {
    ( (ApplicationTransactionParticipant) a ).transactionFinished();
    ( (ApplicationTransactionParticipant) b ).transactionFinished();
  }

  @Override
  public boolean isRemoveAfterAction() {
    // A combined node never asks to be removed, whatever the flags of the participants it holds.
    return false;
  }

}
