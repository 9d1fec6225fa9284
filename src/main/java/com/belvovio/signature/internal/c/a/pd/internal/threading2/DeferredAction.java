/*
 * Base for one-argument actions that run either synchronously via invoke or asynchronously via
 * beginInvoke and then endInvoke, with AsyncRunner doing the scheduling and waiting.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

/**
 * This class represents asynchronous action with 1 parameter and no return value.
 */
public abstract class DeferredAction extends ResultStackBase {
    /** Invokes asynchronous action.
     * 
     * @param arg parameter
     */
    public abstract void invoke(Object arg);
    
    /**
     * Wraps the call in an AsyncAction that also carries stack and token, and hands it to
     * AsyncRunner; arg is captured now and passed to invoke when the action executes.
     */
    public final AsyncResult beginInvoke(final Object arg, FileMode stack, Object token) {
        AsyncAction action = new AsyncAction(this, stack, token) {
            @Override
            public void execute() {
                DeferredAction.this.invoke(arg);
            }
        };
        
        return AsyncRunner.startAsync(action);
    }
    
    /**
     * Takes the AsyncResult that beginInvoke returned and hands it, together with this action, to
     * AsyncRunner.waitAndRethrow.
     */
    public final void endInvoke(AsyncResult arg) {
        AsyncRunner.waitAndRethrow(this, arg);
    }
}
