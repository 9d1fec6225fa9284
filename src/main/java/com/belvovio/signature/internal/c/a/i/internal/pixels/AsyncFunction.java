/*
 * Wraps a one-argument function so it can run through AsyncDispatcher. beginInvoke hands the
 * dispatcher an operation whose execute calls invoke and stores the return value with pushResult.
 * endInvoke passes the handle to AsyncDispatcher.end and then reads that stored value back with
 * peekResult.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.external.graphics.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.external.graphics.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.external.graphics.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.external.graphics.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.external.graphics.imaging.system.MulticastDelegate;

public abstract class AsyncFunction<TResult, TInit> extends MulticastDelegate {
    public abstract TResult invoke(TInit init);

    public final IAsyncResult beginInvoke(final TInit init, AsyncCallback callback, Object asyncState) {
        return AsyncDispatcher.begin(new AsyncOperation<Object>(this, callback, asyncState) {
            @Override
            public void execute() {
                // The result is stored on this delegate instead of being returned, so endInvoke
                // must be called on the same instance that began the call.
                AsyncFunction.this.pushResult(AsyncFunction.this.invoke(init));
            }
        });
    }

    public final TResult endInvoke(IAsyncResult asyncResult) {
        AsyncDispatcher.end(this, asyncResult);
        // The cast is unchecked; the value is whatever execute last pushed.
        return (TResult) peekResult();
    }
}
