/*
 * Abstract delegate taking a String[] whose handle can run through AsyncDispatcher. beginInvoke
 * wraps the call in an AsyncOperation with this delegate, callback and state. endInvoke passes the
 * IAsyncResult back to AsyncDispatcher.end with this delegate.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.lang.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.core.lang.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.lang.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.core.lang.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.core.lang.runtime.system.MulticastDelegate;

public abstract class AsyncStringDelegate extends MulticastDelegate {
    public abstract void handle(String[] obj);

    public final IAsyncResult beginInvoke(final String[] obj, AsyncCallback callback, Object state) {
        return AsyncDispatcher.begin(new AsyncOperation(this, callback, state) {
            @Override
            public void run() {
                // The array reference is captured, not its contents, so changes made to the array
                // before run executes are seen by handle.
                AsyncStringDelegate.this.handle(obj);
            }
        });
    }

    public final void endInvoke(IAsyncResult result) {
        AsyncDispatcher.end(this, result);
    }
}
