package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.threading.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.threading.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

/**
 * Represents the method that defines a set of criteria and
 *  determines whether the specified object meets those criteria.
 *
 * @param <T> The type of the object to compare.
 */
public abstract class PredicateDelegate<T> extends MulticastDelegate {
    /**
     * Implemented by subclasses; beginInvoke runs it through AsyncDispatcher.
     */
    public abstract boolean invoke(T obj);

    /**
     * obj is final so the anonymous operation can capture it; the boolean result is boxed by
     * pushResult.
     */
    public final IAsyncResult beginInvoke(final T obj, AsyncCallback callback, Object object) {
        return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, object) {
            @Override
            public void execute() {
                PredicateDelegate.this.pushResult((PredicateDelegate.this.invoke(obj)));
            }
        });
    }

    public final boolean endInvoke(IAsyncResult iAsyncResult) {
        AsyncDispatcher.endInvoke(this, iAsyncResult);
        // Reads back the value pushed by execute and unboxes it to boolean.
        return TypeHelper.unboxTo(this.peekResult(), boolean.class);
    }
}
