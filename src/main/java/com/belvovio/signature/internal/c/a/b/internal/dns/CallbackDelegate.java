/*
 * Void counterpart of the begin/end pattern: beginInvoke captures the state and callback and wraps
 * invoke in a DeferredOperation started through AsyncCompletion.begin, while endInvoke only passes
 * the operation to AsyncCompletion.end and yields no result.
 */
package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.compat.runtime.system.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.compat.runtime.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.compat.runtime.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.runtime.system.internal.async.DeferredOperation;

public abstract class CallbackDelegate extends AsyncBase {
    public abstract void invoke(Object state, Callback callback);

    public final AsyncOperation beginInvoke(final Object state, final Callback callback, AsyncAction asyncCallback, Object asyncState) {
        return AsyncCompletion.begin(new DeferredOperation(this, asyncCallback, asyncState) {
            @Override
            public void execute() {
                CallbackDelegate.this.invoke(state, callback);
            }
        });
    }


    public final void endInvoke(AsyncOperation asyncResult) {
        AsyncCompletion.end(this, asyncResult);
    }
}
