/*
 * Defines a no-argument, no-result delegate whose subclasses supply invoke. beginInvoke wraps a
 * call to invoke in an AsyncInvocation that carries this delegate, the callback and the state
 * object, and hands it to AsyncInvoker. endInvoke passes the IAsyncResult back to AsyncInvoker
 * along with this delegate.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.compat.base.dotnet.internal.delegates.AsyncInvocation;
import com.belvovio.signature.internal.compat.base.dotnet.internal.delegates.AsyncInvoker;
import com.belvovio.signature.internal.compat.base.dotnet.system.AsyncCallback;
import com.belvovio.signature.internal.compat.base.dotnet.system.IAsyncResult;
import com.belvovio.signature.internal.compat.base.dotnet.system.MulticastDelegate;

public abstract class ActionDelegate extends MulticastDelegate {



    public abstract void invoke();

    public final IAsyncResult beginInvoke(AsyncCallback callback, Object state) {
        return AsyncInvoker.beginInvoke(new AsyncInvocation(this, callback, state) {
            @Override
            public void run() {
                // The qualified this targets the delegate, not the anonymous invocation.
                ActionDelegate.this.invoke();
            }
        });
    }

    public final void endInvoke(IAsyncResult results) {
        AsyncInvoker.endInvoke(this, results);
    }
}
