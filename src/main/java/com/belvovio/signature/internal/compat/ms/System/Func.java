/*
 * Abstract one-argument delegate returning a boolean, with an async pair. beginInvoke schedules
 * invoke and stores its result on this delegate with pushResult. endInvoke must follow it: it
 * waits on the returned Enumerator, reads the stored value back through peekResult and casts it to
 * boolean.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.c.a.s.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncStateSource;
import com.belvovio.signature.internal.util2.TypeHelper;

public abstract class Func<T> extends MulticastDelegate2 {

    public abstract boolean invoke(T arg);

    public final Enumerator beginInvoke(final T value, AsyncAction callback, Object state) {
        return AsyncHelper.schedule(new AsyncStateSource(this, callback, state) {
            @Override
            public void beginInvoke() {
                Func.this.pushResult(Func.this.invoke(value));
            }
        });
    }

    public final boolean endInvoke(Enumerator asyncResult) {
        AsyncHelper.waitFor(this, asyncResult);
        return TypeHelper.cast(peekResult(), boolean.class);
    }
}
