/*
 * Begin/end wrapper for an action that takes a state object and a boolean. beginInvoke builds a
 * DeferredOperation that later calls invoke with both values and starts it through
 * AsyncCompletion.begin. endInvoke completes it through AsyncCompletion.end with this invoker.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.asyncresult.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.asyncresult.DeferredOperation;

public abstract class AsyncBoolInvoker extends AsyncBase {
    public abstract void invoke(final Object state, final boolean flag);

    public final AsyncOperation beginInvoke(final Object state, final boolean flag, AsyncAction callback) {
        // The flag is captured by the anonymous operation. Only state goes to the
        // DeferredOperation constructor.
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void execute() {
                AsyncBoolInvoker.this.invoke(state, flag);
            }
        });
    }

    public final void endInvoke(AsyncOperation asyncResult) {
        AsyncCompletion.end(this, asyncResult);
    }
}
