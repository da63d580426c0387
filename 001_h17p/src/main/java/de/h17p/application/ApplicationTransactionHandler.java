package de.h17p.application;

import de.h17p.transaction.TransactionEvent;
import de.h17p.transaction.TransactionException;
import de.h17p.transaction.TransactionListener;
import de.h17p.transaction.TransactionService;

import java.util.ArrayList;

/**
 *
 * this class should never be instantiated simultaneously because it handles the state of a transaction
 *
 */
public class ApplicationTransactionHandler extends AbstractTransactionHandler implements TransactionListener {

  public static final String ID = "de.h17p.application.ApplicationTransactionHandler";
  private ArrayList<ApplicationTransactionParticipant> participants;
  private int transactionCounter = 0;
  private ApplicationTransaction applicationTransaction;


  public ApplicationTransactionHandler( ) {
    super();
    participants = new ArrayList<ApplicationTransactionParticipant>();
  }


  @Override
  public void doTransaction( de.h17p.application.ApplicationTransaction appTransaction, Object transactionData ) {
    // Counts nested calls. Only the outermost threaded transaction (counter 1) goes to
    // TransactionService; a nested or unthreaded one runs synchronously on the calling thread.
    transactionCounter++;

    if ( appTransaction.useThread() && transactionCounter == 1 ) {
      // the threaded transaction is kept so the listener callbacks of this handler can forward to it
      applicationTransaction = appTransaction;

      TransactionService.execute( transactionData, appTransaction, this );

    } else {
      // The global listener hears the start before the transaction itself.
      TransactionEvent event = new TransactionEvent( this );
      TransactionService.getTransactionListener().transactionStart( event );

      // the transaction is finished here at the end of this block
      appTransaction.transactionStart( event );
      try {
        Object result = appTransaction.doTransaction( transactionData );
        event = new TransactionEvent( this, result );
        appTransaction.transactionEnd( event );
        TransactionService.getTransactionListener().transactionEnd( event );
      } catch ( Throwable e ) {
        // The transaction sets the consumed flag first, so the global listener sees its decision.
        TransactionException te = new TransactionException( e, appTransaction );
        appTransaction.transactionFailed( te );
        TransactionService.getTransactionListener().transactionFailed( te );
      }

      // Only the synchronous path decrements here; the threaded path decrements in transactionEnd
      // or transactionFailed.
      transactionCounter--;
    }
  }

  @Override
  public void addTransactionParticipant( ApplicationTransactionParticipant participant ) {
    participants.add( participant );
  }

  @Override
  public void removeTransactionParticipant( ApplicationTransactionParticipant participant ) {
    participants.remove( participant );
  }

  ///////////////////////////// TransactionListener /////////////////////////

  @Override
  public void transactionStart( TransactionEvent event ) {
    // Forwards only after a threaded transaction was stored; the field keeps the last one.
    if ( applicationTransaction != null )
      applicationTransaction.transactionStart( event );
  }

  @Override
  public void transactionEnd( TransactionEvent event ) {
    if ( applicationTransaction != null )
      applicationTransaction.transactionEnd( event );

    // reduce lock to a minimum: first create clone then remove listener if necessary and inform listener after
    // this cannot be done within "for (...)" because without synchronisation the list would be modifed
    ApplicationTransactionParticipant[] localParticipants;
    synchronized ( ID ) {
      localParticipants = participants.toArray( new ApplicationTransactionParticipant[participants.size()] );
    }
    // Iterating the copy lets participants be removed inside the loop.
    for ( ApplicationTransactionParticipant participant : localParticipants ) {
      // A participant asking for removal is removed, but it still receives transactionFinished for
      // this transaction.
      if ( participant.isRemoveAfterAction() ) {
        removeTransactionParticipant( participant );
      }
      participant.transactionFinished();
    }
    transactionCounter--;
  }

  @Override
  public void transactionFailed( TransactionException exception ) {
    if ( applicationTransaction != null )
      applicationTransaction.transactionFailed( exception );
    transactionCounter--;
  }
}
