/*
 * Abstract two-argument delegate whose handle(Object, EventArgs2) can run through AsyncDispatcher.
 * beginInvoke wraps the call in an AsyncOperation carrying this delegate, the callback and the
 * state. endInvoke hands the returned IAsyncResult back to AsyncDispatcher.end together with this
 * delegate.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.lang.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.core.lang.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.lang.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.core.lang.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.core.lang.runtime.system.MulticastDelegate;

public abstract class AsyncObjectDelegate extends MulticastDelegate {
    public abstract void handle(Object obj, EventArgs2 obj1);

    public final IAsyncResult beginInvoke(final Object obj, final EventArgs2 obj1, AsyncCallback callback, Object state) {
        return AsyncDispatcher.begin(new AsyncOperation(this, callback, state) {
            @Override
            public void run() {
                // The arguments are captured as final locals so run sees the values given to
                // beginInvoke.
                AsyncObjectDelegate.this.handle(obj, obj1);
            }
        });
    }

    public final void endInvoke(IAsyncResult result) {
        AsyncDispatcher.end(this, result);
    }
}
