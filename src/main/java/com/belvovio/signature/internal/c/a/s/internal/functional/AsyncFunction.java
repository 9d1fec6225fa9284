/*
 * Wraps a one-argument function so it can be run directly through invoke or through the
 * AsyncHelper begin and end calls.
 */
package com.belvovio.signature.internal.c.a.s.internal.functional;

import com.belvovio.signature.internal.c.a.s.internal.async.AsyncHelper;
import com.belvovio.signature.internal.c.a.s.internal.async.AsyncStateSource;
import com.belvovio.signature.internal.c.a.s.ms.System.AsyncAction;
import com.belvovio.signature.internal.c.a.s.ms.System.Enumerator;
import com.belvovio.signature.internal.c.a.s.ms.System.MulticastDelegate2;

/**
 * Represents a method that takes single argument and returns a value.
 */
public abstract class AsyncFunction<TArg, TResult> extends MulticastDelegate2 {
    public abstract TResult invoke(TArg arg);

    public final Enumerator beginInvoke(final TArg arg, AsyncAction continuation, Object userState) {
        // The anonymous source's beginInvoke runs invoke(arg) and stores its result with
        // pushResult, which is where endInvoke reads it back.
        return AsyncHelper.beginInvoke(new AsyncStateSource(this, continuation, userState) {
            @Override
            public void beginInvoke() {
                AsyncFunction.this.pushResult(AsyncFunction.this.invoke(arg));
            }
        });
    }

    @SuppressWarnings("unchecked")
    public final TResult endInvoke(Enumerator iasyncResult) {
        AsyncHelper.endInvoke(this, iasyncResult);
        // AsyncHelper.endInvoke is called first, so peekResult is read only after that call
        // returns.
        return (TResult) peekResult();
    }
}
