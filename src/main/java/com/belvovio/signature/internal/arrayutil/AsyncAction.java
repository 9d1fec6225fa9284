/*
 * Runs a subclass's invoke as a deferred operation: beginInvoke hands AsyncCompletion.begin a
 * DeferredOperation holding this object, the callback and the state, and endInvoke passes both
 * back to AsyncCompletion.end.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.compat.dotnet.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.DeferredOperation;

/**
 * Internal use only.
 *
 */
public abstract class AsyncAction extends AsyncBase {
    public abstract void invoke(AsyncOperation async);

    public final AsyncOperation beginInvoke(AsyncOperation parent, AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void execute() {
                // Receives the parent passed to beginInvoke, not the operation that begin returns.
                AsyncAction.this.invoke(parent);
            }
        });
    }

    public final void endInvoke(AsyncOperation async) {
        AsyncCompletion.end(this, async);
    }
}
