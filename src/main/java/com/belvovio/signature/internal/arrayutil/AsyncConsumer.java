/*
 * Runs a subclass's accept as a deferred operation in the same begin and end pattern: beginAccept
 * captures the input and target, and endAccept hands this object and the operation to
 * AsyncCompletion.end.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.compat.dotnet.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.DeferredOperation;

/**
 * Internal use only.
 *
 */
public abstract class AsyncConsumer<T extends Empty> extends AsyncBase {
    public abstract void accept(final Object input, T target);

    public final AsyncOperation beginAccept(final Object input, final Empty target, AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void execute() {
                // The cast is unchecked under erasure, so a target of the wrong type is not
                // rejected here.
                AsyncConsumer.this.accept(input, (T) target);
            }
        });
    }

    public final void endAccept(AsyncOperation async) {
        AsyncCompletion.end(this, async);
    }
}
