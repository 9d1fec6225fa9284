/*
 * An abstract one-int callback on top of MulticastDelegate. Subclasses implement invoke.
 * beginInvoke wraps that call in an AsyncOperation passed to AsyncDispatcher.begin, and endInvoke
 * hands the returned IAsyncResult to AsyncDispatcher.end.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.MulticastDelegate;

public abstract class IntDelegate extends MulticastDelegate
{
    public abstract void invoke(int b);

	/**
	 * Runs invoke with the fixed argument 1.
	 */
	public void invokeWithOne()
	{
		invoke(1);
	}

	/**
	 * b is final so the anonymous operation can capture it and pass it to invoke when the
	 * dispatcher executes the operation.
	 */
	public final IAsyncResult beginInvoke(final int b, AsyncCallback callback, Object asyncState) {
		return AsyncDispatcher.begin(new AsyncOperation(this, callback, asyncState) {
			@Override
			public void execute() {
				IntDelegate.this.invoke(b);
			}
		});
	}

	public final void endInvoke(IAsyncResult ias) {
		AsyncDispatcher.end(this, ias);
	}
}
