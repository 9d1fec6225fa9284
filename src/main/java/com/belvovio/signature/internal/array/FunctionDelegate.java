/*
 * Defines a one-argument delegate returning TOutput, with subclasses supplying invoke. beginInvoke
 * captures the input in an AsyncInvocation run by AsyncInvoker, and its run method stores the
 * return value of invoke with pushResult. endInvoke first passes the IAsyncResult to
 * AsyncInvoker.endInvoke and then reads the stored value back with peekResult, casting it
 * unchecked to TOutput.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.compat.base.dotnet.internal.delegates.AsyncInvocation;
import com.belvovio.signature.internal.compat.base.dotnet.internal.delegates.AsyncInvoker;
import com.belvovio.signature.internal.compat.base.dotnet.system.AsyncCallback;
import com.belvovio.signature.internal.compat.base.dotnet.system.IAsyncResult;
import com.belvovio.signature.internal.compat.base.dotnet.system.MulticastDelegate;

public abstract class FunctionDelegate<TInput, TOutput> extends MulticastDelegate {

    public abstract TOutput invoke(TInput argument);

    public final IAsyncResult beginInvoke(final TInput input, AsyncCallback callback, Object state) {
        return AsyncInvoker.beginInvoke(new AsyncInvocation(this, callback, state) {
            @Override
            public void run() {
                FunctionDelegate.this.pushResult(FunctionDelegate.this.invoke(input));
            }
        });
    }

    public final TOutput endInvoke(IAsyncResult results) {
        AsyncInvoker.endInvoke(this, results);
        return (TOutput)peekResult();
    }

}
