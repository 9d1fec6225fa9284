/*
 * Gives typed event callbacks a synchronous path through invoke and an asynchronous one.
 * beginInvoke wraps a call to invoke in an AsyncOperation and hands it to AsyncDispatcher.
 * endInvoke passes the IAsyncResult that beginInvoke returned back to the dispatcher, together
 * with this delegate.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.ported.framework.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.core.ported.framework.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.ported.framework.system.AsyncCallback;
import com.belvovio.signature.internal.core.ported.framework.system.IAsyncResult;
import com.belvovio.signature.internal.core.ported.framework.system.MulticastDelegate;

public abstract class CallbackDelegate<T extends EventArgs> extends MulticastDelegate {

    public abstract void invoke(Object sender, T e);

    public final IAsyncResult beginInvoke(Object sender, EventArgs e, AsyncCallback callback, Object
            asyncStateObject) {
        return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, asyncStateObject) {
            @Override
            public void execute() {
                // The cast to T is unchecked because of erasure, so an argument of the wrong
                // EventArgs subtype fails with ClassCastException only when a subclass's invoke
                // receives it.
                CallbackDelegate.this.invoke(sender, (T) e);
            }
        });
    }

    public final void endInvoke(IAsyncResult asyncResult) {
        AsyncDispatcher.endInvoke(this, asyncResult);
    }
}
