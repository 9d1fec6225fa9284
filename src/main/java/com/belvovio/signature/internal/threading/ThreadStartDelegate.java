/*
 * Delegate base for a method with no arguments. beginInvoke queues invoke() through AsyncHelper,
 * wrapped in an AsyncStateSource that carries the callback and state, and returns an Enumerator
 * handle. endInvoke passes that handle back to AsyncHelper.end.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncStateSource;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncAction;
import com.belvovio.signature.internal.c.a.s.ms.System.Enumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class ThreadStartDelegate extends MulticastDelegate2 {
    public abstract void invoke();

    public final Enumerator beginInvoke(AsyncAction callback, Object state) {
        return AsyncHelper.queue(new AsyncStateSource(this, callback, state) {
            @Override
            public void beginInvoke() {
                ThreadStartDelegate.this.invoke();
            }
        });
    }

    public final void endInvoke(final Enumerator enumerator) {
        AsyncHelper.end(this, enumerator);
    }
}
