package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.async.DeferredOperation;

/**
 * An event carrying a string array, invoked directly or scheduled through AsyncCompletion.
 */
public abstract class StringArrayEvent extends AsyncBase {
    public abstract void invoke(String[] values);

    /**
     * The array reference is captured when scheduling, and invoke receives it only when the
     * deferred operation runs.
     */
    public final AsyncOperation schedule(final String[] value, AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void run() {
                StringArrayEvent.this.invoke(value);
            }
        });
    }

    public final void post(AsyncOperation result) {
        AsyncCompletion.end(this, result);
    }
}
