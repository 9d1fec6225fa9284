/*
 * Runs a subclass's invoke through AsyncRunner: schedule wraps the call in an AsyncAction and
 * starts it, returning an AsyncResult. dispatch takes that result and hands it to
 * AsyncRunner.waitAndRethrow, so the two calls go in that order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * Helper class to call a method asynchronously
 */
abstract class DeferredCall<T1, T2> extends ResultStackBase {

    
    /**
     * Call the target function
     */
    public abstract void invoke(T1 context, T2 args);

    /**
     * Schedule the deferred call
     */
    public final AsyncResult schedule(final T1 context, final T2 args, FileMode completedSynchronously, Object asyncState) {
        // The action captures the final context and args and forwards them to the outer invoke
        // when run, passing this, completedSynchronously and asyncState to the AsyncAction.
        return AsyncRunner.startAsync(new AsyncAction(this, completedSynchronously, asyncState) {
            @Override public  void run() {
                DeferredCall.this.invoke(context, args);
            }
        });
    }

    /**
     * Complete the deferred call started by schedule
     */
    public final void dispatch(AsyncResult context) {
        AsyncRunner.waitAndRethrow(this, context);
    }
}
