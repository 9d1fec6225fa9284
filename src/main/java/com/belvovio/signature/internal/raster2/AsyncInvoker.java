/*
 * Abstract base that runs execute(T) asynchronously. beginInvoke wraps the call in a
 * DeferredOperation, which carries this invoker, the caller's callback and its state, and starts
 * it through AsyncCompletion. endInvoke hands the returned operation back to
 * AsyncCompletion.complete, so it pairs with a preceding beginInvoke.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.codec.core.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.codec.core.base.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.codec.core.base.internal.threading.DeferredOperation;

abstract class AsyncInvoker<T> extends AsyncBase {
    public abstract void execute(T data);

    public final AsyncOperation beginInvoke(final T data, AsyncAction action, Object state) {
        return AsyncCompletion.start(new DeferredOperation(this, action, state) {
            @Override
            public void run() {
                // The data passed to beginInvoke is captured here and used only when the deferred
                // operation runs.
                AsyncInvoker.this.execute(data);
            }

        });

    }

    public final void endInvoke(AsyncOperation asyncResult) {
        AsyncCompletion.complete(this, asyncResult);
    }
}
