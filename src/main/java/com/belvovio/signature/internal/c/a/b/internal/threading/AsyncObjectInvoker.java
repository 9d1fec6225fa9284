/*
 * Begin/end wrapper for a one-argument action whose completion state is kept apart from its
 * argument. beginInvoke starts a DeferredOperation through AsyncCompletion.begin, and endInvoke
 * ends it through AsyncCompletion.end.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.c.a.b.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.c.a.b.internal.asyncresult.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.asyncresult.DeferredOperation;

public abstract class AsyncObjectInvoker extends AsyncBase {
    public abstract void invoke(final Object state);

    public final AsyncOperation beginInvoke(final Object state, AsyncAction callback, Object asyncState) {
        // Unlike the sibling invokers, the operation is built with asyncState, while invoke later
        // receives the separate state argument.
        return AsyncCompletion.begin(new DeferredOperation(this, callback, asyncState) {
            @Override
            public void execute() {
                AsyncObjectInvoker.this.invoke(state);
            }
        });
    }

    public final void endInvoke(AsyncOperation asyncResult) {
        AsyncCompletion.end(this, asyncResult);
    }
}
