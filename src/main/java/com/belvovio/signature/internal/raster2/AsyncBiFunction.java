package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.lib.imaging.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.lib.imaging.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.core.lib.imaging.internal.async.DeferredOperation;

/**
 * Represents asynchronous method that represents a function to apply to two arguments producing a result.
 *
 * @param <T1>    Type of the first argument.
 * @param <T2>    Type of the second argument.
 * @param <TResult> Type of result.
 */
abstract class AsyncBiFunction<T1, T2, TResult> extends AsyncBase {
    public abstract TResult apply(T1 o1, T2 o2);

    /**
     * The result of apply is saved with setResult, and endApply retrieves it.
     */
    public final AsyncOperation applyAsync(final T1 o1, final T2 o2, AsyncAction callback, Object state) {
        return AsyncCompletion.start(
                new DeferredOperation(this, callback, state) {

                    @Override
                    public void execute() {
                        AsyncBiFunction.this.setResult(AsyncBiFunction.this.apply(o1, o2));
                    }
                });
    }

    /**
     * Waits for completion. The cast is unchecked, so a wrongly typed result only fails at the
     * caller's use.
     */
    public final TResult endApply(AsyncOperation result) {
        AsyncCompletion.await(this, result);
        return (TResult) getResult();
    }
}
