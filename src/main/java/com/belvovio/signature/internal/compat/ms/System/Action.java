/*
 * Abstract one-argument delegate with no result. invoke is the synchronous call, beginInvoke
 * schedules that same call through AsyncHelper with a callback and state, and endInvoke waits on
 * the Enumerator that beginInvoke returned.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncStateSource;

public abstract class Action<T> extends MulticastDelegate2 {

    public abstract void invoke(T arg0);

    public final Enumerator beginInvoke(final T value, AsyncAction callback, Object state) {
        return AsyncHelper.schedule(new AsyncStateSource(this, callback, state) {
            @Override
            public void beginInvoke() {
                Action.this.invoke(value);
            }
        });
    }

    public final void endInvoke(Enumerator asyncResult) {
        AsyncHelper.waitFor(this, asyncResult);
    }
}
