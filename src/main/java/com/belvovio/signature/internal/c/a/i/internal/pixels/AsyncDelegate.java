/*
 * Runs the abstract invoke on a background path. beginInvoke wraps a call to invoke in an
 * AsyncOperation whose execute stores the return value with pushResult, then passes it to
 * AsyncDispatcher.beginInvoke. endInvoke hands the IAsyncResult back to AsyncDispatcher.endInvoke
 * before reading the stored value with peekResult.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.internal.threading.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.threading.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

public abstract class AsyncDelegate<TResult, T> extends MulticastDelegate {

	public abstract TResult invoke(T arg);

	public final IAsyncResult beginInvoke(T arg, AsyncCallback callback, Object aysncState) {
		return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, aysncState) {
			@Override
			public void execute() {
				AsyncDelegate.this.pushResult(AsyncDelegate.this.invoke(arg));
			}
		});
	}

	public final TResult endInvoke(IAsyncResult asyncResult) {
		AsyncDispatcher.endInvoke(this, asyncResult);
		return (TResult)peekResult();
	}

}
