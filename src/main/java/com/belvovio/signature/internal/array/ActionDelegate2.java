/*
 * Runs a single-argument action either directly or through the async dispatcher. Subclasses supply
 * invoke. beginInvoke wraps that call in an AsyncOperation and hands it to AsyncDispatcher.begin,
 * which returns the IAsyncResult. endInvoke passes this delegate and that result back to
 * AsyncDispatcher.end, so each begin is expected to be paired with an end.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.core.common.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.core.common.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.core.common.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.core.common.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.core.common.runtime.system.MulticastDelegate;

public abstract class ActionDelegate2<T> extends MulticastDelegate
{
    public abstract void invoke(T arg);

    public final IAsyncResult beginInvoke(final T arg, AsyncCallback callBack, Object asyncState)
    {
        // The anonymous operation captures arg, which is why arg is final, and calls back into
        // this delegate's invoke when the dispatcher executes it.
        AsyncOperation operation = new AsyncOperation(this, callBack, asyncState)
        {
            @Override
            public void execute()
            {
                ActionDelegate2.this.invoke(arg);
            }
        };

        return AsyncDispatcher.begin(operation);
    }

    public final void endInvoke(IAsyncResult asyncResult)
    {
        AsyncDispatcher.end(this, asyncResult);
    }
}
