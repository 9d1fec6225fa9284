/*
 * Abstract base that runs its own invoke method asynchronously. beginInvoke wraps the call in a
 * deferred operation started through AsyncCompletion, and endInvoke hands the operation it
 * returned back to AsyncCompletion.finish.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.common.api.base.internal.system.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.common.api.base.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.common.api.base.internal.threading.DeferredOperation;

public abstract class DeferredInvoker extends AsyncBase {

    public abstract void invoke(Object data, final Object callback);

    /**
     * The anonymous operation captures data and callback and passes them to invoke only when
     * execute runs; resultCallback and this2 go to its constructor.
     */
    public final AsyncOperation beginInvoke(Object data, final Object callback, final AsyncAction resultCallback, Object this2) {
        return AsyncCompletion.start(new DeferredOperation(this, resultCallback, this2) {
            @Override
            public void execute() {
                DeferredInvoker.this.invoke(data, callback);
            }
        });
    }

    public final void endInvoke(AsyncOperation result) {
        AsyncCompletion.finish(this, result);
    }

}
