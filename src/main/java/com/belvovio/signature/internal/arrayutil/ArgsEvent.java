/*
 * Base for a callback that takes a sender and a CacheEntryState. Subclasses implement invoke;
 * schedule wraps that call in a DeferredOperation given to AsyncCompletion.begin, and endRead
 * hands the returned operation back to AsyncCompletion.end.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.async.DeferredOperation;

public abstract class ArgsEvent extends AsyncBase {
    public abstract void invoke(Object sender, CacheEntryState entryState);

    public final AsyncOperation schedule(final Object o, final CacheEntryState entryState, AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void run() {
                ArgsEvent.this.invoke(o, entryState);
            }
        });
    }

    public final void endRead(AsyncOperation result) {
        AsyncCompletion.end(this, result);
    }
}
