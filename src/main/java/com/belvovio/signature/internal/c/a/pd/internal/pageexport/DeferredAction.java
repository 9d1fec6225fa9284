package com.belvovio.signature.internal.c.a.pd.internal.pageexport;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * Represents an action that can be run asynchronously.
 */
public abstract class DeferredAction extends ResultStackBase {
    /**
     * schedule runs this inside its AsyncAction with the same state and args it was given.
     */
    public abstract void execute(Object state, DeferredActionArgs action);

    /**
     * Starts this action asynchronously with the specified callback and state objects.
     */
    public final AsyncResult schedule(final Object state, final DeferredActionArgs action, FileMode mode, Object asyncState) {
        AsyncAction command = new AsyncAction(this, mode, asyncState) {
            @Override
            public void run() {
                DeferredAction.this.execute(state, action);
            }
        };
        return AsyncRunner.startAsync(command);
    }

    /**
     * Ends an operation started by {@link #schedule}.
     */
    public final void submit(AsyncResult result) {
        // Accepts the AsyncResult that schedule returned for this action.
        AsyncRunner.waitAndRethrow(this, result);
    }
}
