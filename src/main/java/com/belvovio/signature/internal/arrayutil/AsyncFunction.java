/*
 * Runs a subclass's convert as a deferred operation whose execute stores the output through
 * setResult; endConvert passes the operation to AsyncCompletion.end and then returns that stored
 * value.
 */
package com.belvovio.signature.internal.arrayutil;

import com.belvovio.signature.internal.compat.dotnet.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.DeferredOperation;

/**
 * Internal use only.
 *
 */
public abstract class AsyncFunction<TInput, TOutput> extends AsyncBase {
    public abstract TOutput convert(TInput input);

    public final AsyncOperation beginConvert(final TInput input, AsyncAction callback, Object state) {
        return AsyncCompletion.begin(new DeferredOperation(this, callback, state) {
            @Override
            public void execute() {
                AsyncFunction.this.setResult(AsyncFunction.this.convert(input));
            }
        });
    }

    public final TOutput endConvert(AsyncOperation async) {
        AsyncCompletion.end(this, async);
        // Unchecked cast of the value execute stored, read only after end returns.
        return (TOutput) (getResult());
    }
}
