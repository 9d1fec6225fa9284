/*
 * Runs a two-argument invoke on the AsyncDispatcher and hands its value back through the
 * delegate's own pushResult/peekResult slot. Call beginInvoke first, then endInvoke with the
 * IAsyncResult it returned; endInvoke waits for the work before it reads the value.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.core.api.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.core.api.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.api.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.core.api.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.core.api.imaging.system.MulticastDelegate;

public abstract class BinaryAsyncDelegate<T1, T2, TResult> extends MulticastDelegate {

    public abstract TResult invoke(T1 t1, T2 t2);

    public final IAsyncResult beginInvoke(final T1 arg1, final T2 arg2, AsyncCallback callback, Object asyncState) {
        return AsyncDispatcher.dispatch(new AsyncOperation(this, callback, asyncState) {
            @Override
            public void execute() {
                // The result is stored on the delegate, not on the operation, so endInvoke must be
                // called on this same delegate to read it.
                BinaryAsyncDelegate.this.pushResult(BinaryAsyncDelegate.this.invoke(arg1, arg2));
            }
        });
    }

    public final TResult endInvoke(IAsyncResult ar) {
        AsyncDispatcher.waitFor(this, ar);
        return (TResult)peekResult();
    }
}
