/*
 * Comparers whose compare can run directly or deferred: compareAsync wraps it in a
 * DeferredOperation handed to AsyncCompletion.start, which stores the int through setResult, and
 * awaitResult waits on that operation.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.c.a.b.internal.ggl.AsyncCompletion;
import com.belvovio.signature.internal.c.a.b.internal.ggl.DeferredOperation;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class GenericComparer<T> extends AsyncBase {

    public abstract int compare(T x, T y);

    public final AsyncOperation compareAsync(final T x, final T y, AsyncAction callback, Object asyncState) {
        return AsyncCompletion.start(new DeferredOperation(this, callback, asyncState) {
            @Override
            public void execute() {
                GenericComparer.this.setResult(GenericComparer.this.compare(x, y));
            }
        });
    }

    public final int awaitResult(AsyncOperation op) {
        AsyncCompletion.waitFor(this, op);
        // The result lives on the comparer itself, so awaitResult must follow the compareAsync
        // call it waits on.
        return TypeHelper.cast(getResult(), int.class).intValue();
    }
}
