/*
 * Runs a predicate either directly through accepts or deferred through acceptAsync, which wraps
 * the call in a DeferredOperation started by AsyncCompletion. The deferred call stores its boolean
 * with setResult on this AsyncBase. endAccept waits on the given operation before reading that
 * stored value back as a boolean.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.lib.imaging.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.lib.imaging.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.core.lib.imaging.internal.async.DeferredOperation;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

/**
 * <p>Represents the asynchronous method that checks the input value against predicate and returns <code>true</code> or <code>false</code>.</p>
 *
 * @param <T> The type of the object to test.
 */
public abstract class AsyncPredicate<T> extends AsyncBase {
    public abstract boolean accepts(T obj);

    public final AsyncOperation acceptAsync(final T obj, AsyncAction callback, Object state) {
        return AsyncCompletion.start(

                new DeferredOperation(this, callback, state) {
                    @Override
                    public void execute() {
                        // The outcome is kept in this object's result slot rather than returned,
                        // which is why endAccept reads it back only after waiting.
                        AsyncPredicate.this.setResult(AsyncPredicate.this.accepts(obj));
                    }
                });
    }

    public final boolean endAccept(AsyncOperation operation) {
        AsyncCompletion.await(this, operation);
        return TypeHelper.cast(getResult(), boolean.class);
    }
}
