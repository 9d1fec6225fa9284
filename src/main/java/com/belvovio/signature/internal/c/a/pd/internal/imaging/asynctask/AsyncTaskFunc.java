/*
 * Wraps a task body that returns a result as a delegate. invoke computes the value, beginInvoke
 * starts it through DelegateInvoker, and endInvoke reads the stored value back.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.asynctask;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.DelegateInvocation;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.delegates.DelegateInvoker;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.FontSizeConversion;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.MulticastDelegate;

public abstract class AsyncTaskFunc extends MulticastDelegate
{
    public abstract Object invoke(IAsyncTaskState state);

    public final IAsyncResult beginInvoke(final IAsyncTaskState state, AsyncCallback callback, Object obj)
    {
        return DelegateInvoker.beginInvoke(new DelegateInvocation<Object>(this, callback, obj)
        {
            @Override
            public void execute()
            {
                // The value from invoke is stored with setResult so that endInvoke can later read
                // it with peekResult; state is the one captured from the beginInvoke call.
                AsyncTaskFunc.this.setResult(AsyncTaskFunc.this.invoke(state));
            }
        });
    }

    public final Object endInvoke(IAsyncResult result)
    {
        // This is called first with this delegate and the handle; only after it returns is the
        // stored result read and cast to Object.
        DelegateInvoker.endInvoke(this, result);
        return FontSizeConversion.castTo(this.<Object>peekResult(), Object.class);
    }
}
