/*
 * Delegate base for a method that takes one object argument. beginInvoke queues invoke(state)
 * through AsyncHelper, wrapped in an AsyncStateSource that carries the callback and asyncState,
 * and returns an Enumerator handle. endInvoke passes that handle back to AsyncHelper.end.
 */
package com.belvovio.signature.internal.threading;

import com.belvovio.signature.internal.c.a.s.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncStateSource;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncAction;
import com.belvovio.signature.internal.c.a.s.ms.System.Enumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

public abstract class ParameterizedDelegate extends MulticastDelegate2 {
    public abstract void invoke(Object state);

    public final Enumerator beginInvoke(Object state, AsyncAction callback, Object asyncState) {
        return AsyncHelper.queue(new AsyncStateSource(this, callback, asyncState) {
            @Override
            public void beginInvoke() {
                // state is captured from beginInvoke's parameter; asyncState only travels with the
                // source object.
                ParameterizedDelegate.this.invoke(state);
            }
        });
    }

    public final void endInvoke(final Enumerator enumerator) {
        AsyncHelper.end(this, enumerator);
    }
}
