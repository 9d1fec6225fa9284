/*
 * Wraps a one-argument boolean test so it can run directly through invoke or asynchronously.
 * beginInvoke queues invoke through AsyncDispatcher and the result is pushed onto this delegate.
 * endInvoke waits on the returned IAsyncResult before reading that result.
 */
package com.belvovio.signature.internal.array;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

public abstract class Predicate2<T> extends MulticastDelegate
{
	public abstract boolean invoke(final T obj);
	
	public final IAsyncResult beginInvoke(final T obj, AsyncCallback callback, Object state)
	{
		return AsyncDispatcher.dispatch(new AsyncOperation(this, callback, state) {
            @Override
            public void run() {
                Predicate2.this.pushResult(Predicate2.this.invoke(obj));
            }
        });
	}
	
	public final boolean endInvoke(IAsyncResult result)
	{
		AsyncDispatcher.waitFor(this, result);
		// The stored result is the boxed boolean from invoke, converted back through
		// TypeHelper.castTo.
		return TypeHelper.castTo(peekResult(), boolean.class);
	}
}
