/*
 * Abstract action over an Enumerator; beginInvoke2 wraps invoke in an AsyncStateSource that
 * carries the callback and state object, and passes it to AsyncHelper.start.
 */
package com.belvovio.signature.internal.compat.ms.System;

import com.belvovio.signature.internal.compat.api.shared.internal.async.AsyncHelper;
import com.belvovio.signature.internal.compat.api.shared.internal.async.AsyncStateSource;

public abstract class AsyncAction extends MulticastDelegate2 {

    public abstract void invoke(Enumerator enumerator);

    public final Enumerator beginInvoke2(final Enumerator enumerator, AsyncAction callback, Object object) {
        return AsyncHelper.start(new AsyncStateSource(this, callback, object) {
            @Override
            public void beginInvoke() {
                // The qualified this reaches the outer action, because a plain this here is the
                // anonymous state source.
                AsyncAction.this.invoke(enumerator);
            }
        });
    }
}
