/*
 * Runs invoke(target, e) through the async dispatcher. beginInvoke wraps the call in an
 * AsyncOperation bound to this delegate, the callback and the state, and endInvoke hands the
 * IAsyncResult back to AsyncDispatcher to end it.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.MulticastDelegate;

public abstract class AsyncActionDelegate extends MulticastDelegate
{
    public abstract void invoke(Object target, EventArgs e);

    /**
     * target and e are final so the anonymous operation can capture them; no result is pushed
     * because invoke returns nothing.
     */
    public final IAsyncResult beginInvoke(final Object target, final EventArgs e, AsyncCallback callback, Object state)
    {
        return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state)
        {
            @Override
            public void execute()
            {
                AsyncActionDelegate.this.invoke(target, e);
            }
        });
    }

    public final void endInvoke(IAsyncResult ar)
    {
        AsyncDispatcher.endInvoke(this, ar);
    }
}
