/*
 * Follows the same begin/end pattern as AsyncActionDelegate but takes an EventData argument.
 * beginInvoke queues an AsyncOperation whose execute calls invoke(target, e), and endInvoke passes
 * the IAsyncResult back to AsyncDispatcher.
 */
package com.belvovio.signature.internal.c.a.i.internal.network;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.MulticastDelegate;

public abstract class AsyncEventDelegate extends MulticastDelegate
{
    public abstract void invoke(Object target, EventData e);

    public final IAsyncResult beginInvoke(final Object target, final EventData e, AsyncCallback callback, Object state)
    {
        return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state)
        {
            @Override
            public void execute()
            {
                AsyncEventDelegate.this.invoke(target, e);
            }
        });
    }

    /**
     * Nothing is read back after AsyncDispatcher.endInvoke, since the queued operation stores no
     * result.
     */
    public final void endInvoke(IAsyncResult ar)
    {
        AsyncDispatcher.endInvoke(this, ar);
    }
}
