/*
 * Runs apply on a value through the async completion helpers. schedule wraps apply in a
 * DeferredOperation that carries the caller's callback and state, and starts it with
 * AsyncCompletion.begin. enqueue passes an operation, with this action, to AsyncCompletion.end.
 */
package com.belvovio.signature.internal.c.a.b.internal.metadata;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.runtime.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.runtime.base.internal.threading.AsyncCompletion;
import com.belvovio.signature.internal.core.runtime.base.internal.threading.DeferredOperation;

public abstract class DeferredAction extends AsyncBase
{
    public abstract void apply(final Object value);

    public final AsyncOperation schedule(final Object value, final AsyncAction callback, final Object state)
    {
        // The value is captured by the anonymous operation and applied only when its invoke runs,
        // not at scheduling time.
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state)
        {
            @Override
            public void invoke()
            {
                DeferredAction.this.apply(value);
            }
        });
    }

    public final void enqueue(final AsyncOperation operation)
    {
        AsyncCompletion.end(this, operation);
    }
}
