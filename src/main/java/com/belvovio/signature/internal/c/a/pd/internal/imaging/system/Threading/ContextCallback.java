package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.MulticastDelegate;

/**
 * Represents a method to be called when a message is to be dispatched to a synchronization context.
 */
public abstract class ContextCallback extends MulticastDelegate {
    /**
     * Represents a method to be called when a message is to be dispatched to a synchronization context.
     * @param state The state object.
     */
    public abstract void invoke(Object state);
    /**
     * Begins an asynchronous invocation of this callback.
     * @param state The state object passed to the callback.
     * @param callback The AsyncCallback delegate.
     * @param object The user state object.
     */
    public final IAsyncResult beginInvoke(final Object state, AsyncCallback callback, Object object) {
        // state is passed to invoke. object is the user state handed to the AsyncOperation
        // together with callback.
        return AsyncHelper.beginOperation(new AsyncOperation(this, callback, object) {
            @Override
            public void run() {
                ContextCallback.this.invoke(state);
            }
        });
    }

    /**
     * Ends an asynchronous invocation of this callback.
     * @param result The IAsyncResult resulting from the invocation.
     */
    public final void endInvoke(IAsyncResult result) {
        // Pass the IAsyncResult returned by beginInvoke on this same callback.
        AsyncHelper.endOperation(this, result);
    }
}
