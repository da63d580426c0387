/*
 * Runs a TransactionHandler on its own thread and reports its start, end or failure to listeners
 * through one shared static instance. execute notifies the per-call listener and the global
 * listener chain on the calling thread, then starts a Transaction thread. That thread posts the
 * outcome to the Swing event dispatch thread, where TransactionEventRunner or
 * TransactionExceptionRunner calls the listeners. The global listener, last per-call listener,
 * last result and the handlers are fields shared by all transactions.
 */
package de.h17p.transaction;

import javax.swing.SwingUtilities;

public class TransactionService
{
    /**
     * Single instance behind all static methods; the constructor is private, so every caller
     * shares these fields.
     */
    private static TransactionService service = new TransactionService();

    /**
     * Head of the global listener chain, null until a listener is added; addListener joins
     * listeners into TransactionEventMulticaster nodes.
     */
    private TransactionListener listener;
    /**
     * Result of the latest successful transaction, written on the event dispatch thread just
     * before fireTransactionEnd builds its event from it.
     */
    private Object result;
    private TransactionListener actualListener;
    private TransactionExceptionHandler defaultExceptionHandler;
    private TransactionErrorHandler errorHandler;

    private TransactionService()
    {

    }

    public static void addTransactionListener(TransactionListener l)
    {
        service.listener = TransactionEventMulticaster.addListener(service.listener, l);
    }

    public static void removeTransactionListener(TransactionListener l)
    {
        service.listener = TransactionEventMulticaster.removeListener(service.listener, l);
    }

    /**
     * Notifies only the global chain, not the per-call listener of execute; the private overload
     * taking a handler notifies both.
     */
    public static void fireTransactionStart(TransactionEvent e)
    {
        if (service.listener != null)
            service.listener.transactionStart(e);
    }

    public static void fireTransactionEnd(TransactionEvent e)
    {
        if (service.listener != null)
            service.listener.transactionEnd(e);
    }

    public static void fireTransactionFailed(TransactionException e)
    {
        if (service.listener != null)
            service.listener.transactionFailed(e);
    }

    public static TransactionListener getTransactionListener()
    {
        return service.listener;
    }


    public static void execute(Object transactionData, TransactionHandler transactionHandler,
                               TransactionListener listener)
    {
        // Each call replaces actualListener, so end and failure events go to the listener of the
        // latest execute call.
        service.actualListener = listener;
        // Resolves to the private overload because the argument is a TransactionHandler, so both
        // listeners get the start event before the worker thread exists.
        service.fireTransactionStart(transactionHandler);
        Transaction tr = service.new Transaction(transactionData, transactionHandler);
        tr.start();
    }


    public static void setErrorHandler(TransactionErrorHandler errorHandler)
    {
        service.errorHandler = errorHandler;
    }


    public static void setDefaultExceptionHandler(TransactionExceptionHandler defaultExceptionHandler)
    {
        service.defaultExceptionHandler = defaultExceptionHandler;
    }


    private void fireTransactionStart(TransactionHandler handler)
    {
        TransactionEvent e = new TransactionEvent(handler);
        if (actualListener != null) actualListener.transactionStart(e);
        if (listener != null)
            listener.transactionStart(e);
    }

    private void fireTransactionEnd(TransactionHandler handler)
    {
        TransactionEvent e = new TransactionEvent(handler, result);
        try
        {
            if (actualListener != null) actualListener.transactionEnd(e);
            if (listener != null)
                listener.transactionEnd(e);
        }
        catch (Throwable t)
        {
            // A throwable from an end callback becomes a TransactionException for the same
            // handler.
            doErrorHandling(new TransactionException(t, handler));
        }
    }

    /**
     * Without an error handler, an unchecked target throwable is rethrown on the current thread,
     * and a checked one is not rethrown.
     */
    private void doErrorHandling(TransactionException e)
    {
        if (errorHandler == null)
        {
            Throwable t = e.getTargetException();
            if (t instanceof RuntimeException)
                throw (RuntimeException) t;
            else if (t instanceof Error)
                throw (Error) t;
        } else
        {
            errorHandler.transactionError(e);
        }
    }

    private void fireTransactionException(TransactionException e)
    {
        try
        {
            // The per-call listener runs first, then the global chain, which skips remaining
            // listeners once one sets consumed; the default handler runs only if the exception is
            // still unconsumed, while the error handler always receives it.
            if (actualListener != null) actualListener.transactionFailed(e);
            if (listener != null)
                listener.transactionFailed(e);
            if (!e.isConsumed() && defaultExceptionHandler != null)
                defaultExceptionHandler.transactionFailed(e);
            if (errorHandler != null)
                errorHandler.transactionFailed(e);
        } catch (Throwable t2)
        {
            // Passes e, the transaction's own exception, not t2, so the rethrow in doErrorHandling
            // concerns the handler's failure.
            doErrorHandling(e);
        }
    }

    class TransactionEventRunner implements Runnable
    {
        private TransactionHandler handler;
        private Object transactionResult;

        private TransactionEventRunner(TransactionHandler handler)
        {
            this.handler = handler;
        }

        public void run()
        {
            // The shared field must be set first, because fireTransactionEnd reads result rather
            // than a parameter.
            result = transactionResult;
            fireTransactionEnd(handler);
        }
    }

    class TransactionExceptionRunner implements Runnable
    {
        private TransactionException targetException;

        TransactionExceptionRunner(TransactionException targetException)
        {
            this.targetException = targetException;
        }

        public void run()
        {
            fireTransactionException(targetException);
        }
    }

    class Transaction extends Thread
    {
        private Object transactionData;
        private TransactionHandler handler;

        Transaction(Object transactionData, TransactionHandler handler)
        {
            this.transactionData = transactionData;
            this.handler = handler;
        }

        public final void run()
        {
            try
            {
                Object transactionResult = handler.doTransaction(transactionData);
                // Listener callbacks run later on the Swing event dispatch thread, which reads the
                // result passed here.
                TransactionEventRunner runner = new TransactionEventRunner(handler);
                runner.transactionResult = transactionResult;
                SwingUtilities.invokeLater(runner);
            } catch (Throwable t)
            {
                // Any throwable from doTransaction, Error included, is wrapped with its handler
                // and delivered on the event dispatch thread.
                TransactionException exception = new TransactionException(t, handler);
                SwingUtilities.invokeLater(new TransactionExceptionRunner(exception));
                t.printStackTrace();
            }
        }
    }

}
