/*
 * Runs a one-argument invoke on the AsyncDispatcher and returns its value through the delegate's
 * pushResult/peekResult slot. Call beginInvoke first, then endInvoke with the IAsyncResult it
 * returned; endInvoke waits for the work before it reads the value.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.core.api.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.core.api.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.api.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.core.api.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.core.api.imaging.system.MulticastDelegate;

public abstract class UnaryAsyncDelegate<T, TResult> extends MulticastDelegate {

    public abstract TResult invoke(T t);

    public final IAsyncResult beginInvoke(final T arg, AsyncCallback callback, Object asyncState) {
        // The argument is final so the anonymous operation can capture it; the operation also
        // receives this delegate, the callback and the caller's state object.
        return AsyncDispatcher.dispatch(new AsyncOperation(this, callback, asyncState) {
            @Override
            public void execute() {
                UnaryAsyncDelegate.this.pushResult(UnaryAsyncDelegate.this.invoke(arg));
            }
        });
    }

    public final TResult endInvoke(IAsyncResult ar) {
        // Waiting must come before peekResult, or the slot may not yet hold this call's value.
        AsyncDispatcher.waitFor(this, ar);
        return (TResult)peekResult();
    }
}
