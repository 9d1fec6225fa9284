/*
 * Begin/end wrapper for a one-argument action. beginInvoke wraps invoke(parameter) in a
 * DeferredOperation and starts it through AsyncCompletion.begin. endInvoke passes the resulting
 * operation and this invoker to AsyncCompletion.end.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.asyncresult.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.asyncresult.DeferredOperation;

public abstract class AsyncInvoker extends AsyncBase {
    public abstract void invoke(final Object parameter);

    public final AsyncOperation beginInvoke(final Object parameter, AsyncAction callback) {
        // parameter is both the operation's state and the value passed to invoke when execute
        // runs.
        return AsyncCompletion.begin(new DeferredOperation(this, callback, parameter) {
            @Override
            public void execute() {
                AsyncInvoker.this.invoke(parameter);
            }
        });
    }

    public final void endInvoke(AsyncOperation asyncResult) {
        AsyncCompletion.end(this, asyncResult);
    }
}
