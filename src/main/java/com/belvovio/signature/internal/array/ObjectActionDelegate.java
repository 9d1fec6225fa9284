package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.compat.base.dotnet.internal.delegates.AsyncInvocation;
import com.belvovio.signature.internal.compat.base.dotnet.internal.delegates.AsyncInvoker;
import com.belvovio.signature.internal.compat.base.dotnet.system.AsyncCallback;
import com.belvovio.signature.internal.compat.base.dotnet.system.IAsyncResult;
import com.belvovio.signature.internal.compat.base.dotnet.system.MulticastDelegate;

/**
 * Delegate taking an object and EventArgs, with an asynchronous form that runs invoke through
 * AsyncInvoker.
 */
public abstract class ObjectActionDelegate extends MulticastDelegate {

    /**
     * <summary>
     * The method to implement this delegate.
     * </summary>
     *
     * @param obj The object that is affected.
     * @param arg The argument passed along with the object.
     */
    public abstract void invoke(Object obj, EventArgs arg);

    /**
     * arg0 and arg are captured by the anonymous invocation, which calls invoke with them when
     * AsyncInvoker runs it.
     */
    public final IAsyncResult beginInvoke(final Object arg0, final EventArgs arg, AsyncCallback callback, Object state) {
        return AsyncInvoker.beginInvoke(new AsyncInvocation(this, callback, state) {
            @Override
            public void run() {
                ObjectActionDelegate.this.invoke(arg0, arg);
            }
        });
    }

    /**
     * Hands the IAsyncResult returned by beginInvoke back to AsyncInvoker together with this
     * delegate.
     */
    public final void endInvoke(IAsyncResult results) {
        AsyncInvoker.endInvoke(this, results);
    }
}
