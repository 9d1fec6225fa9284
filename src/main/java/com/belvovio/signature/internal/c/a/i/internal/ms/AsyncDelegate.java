/*
 * Lets a subclass's synchronous invoke run asynchronously. beginInvoke wraps the call in an
 * operation and hands it to AsyncDispatcher with the callback and state, and endInvoke passes the
 * returned result back to the same dispatcher to wait for completion.
 */
package com.belvovio.signature.internal.c.a.i.internal.ms;

import com.belvovio.signature.internal.c.a.i.internal.pW.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.pW.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

public abstract class AsyncDelegate extends MulticastDelegate {
    public abstract void invoke(Object target, com.belvovio.signature.internal.c.a.i.internal.ms.BasePathRenderer renderer);

    /**
     * Runs {@link #invoke} asynchronously.
     */
    public final IAsyncResult beginInvoke(final Object target, final BasePathRenderer renderer, AsyncCallback callback, Object state) {
        // The anonymous operation captures target and renderer, so its later execute calls invoke
        // with exactly the arguments given to beginInvoke.
        return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state) {
            @Override
            public void execute() {
                invoke(target, renderer);
            }
        });
    }

    /**
     * Waits for an asynchronous call started by {@link #beginInvoke} to finish.
     */
    public final void endInvoke(IAsyncResult iAsyncResult) {
        AsyncDispatcher.endInvoke(this, iAsyncResult);
    }
}
