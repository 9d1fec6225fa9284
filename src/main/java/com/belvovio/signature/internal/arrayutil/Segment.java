package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.async.DeferredOperation;

/**
 * An event with a target object and a wrapped value, invoked directly or scheduled through
 * AsyncCompletion.
 */
public abstract class Segment extends AsyncBase {
    public abstract void invoke(Object o, WrappedValue dynWrappedValue);

    /**
     * The arguments are captured and invoke runs only when the deferred operation runs. The
     * callback and state travel with it.
     */
    public final AsyncOperation schedule(final Object o, final WrappedValue dynWrappedValue, AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void run() {
                Segment.this.invoke(o, dynWrappedValue);
            }
        });
    }

    /**
     * Completes an operation returned by schedule on this instance.
     */
    public final void post(AsyncOperation result) {
        AsyncCompletion.end(this, result);
    }
}
