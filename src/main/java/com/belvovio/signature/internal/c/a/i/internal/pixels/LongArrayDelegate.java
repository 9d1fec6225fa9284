/*
 * An abstract callback taking a long array and a long, which can also be run through
 * AsyncDispatcher. The array serves as an in-out parameter: the asynchronous run records it on the
 * delegate, and endInvoke copies its result back.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.MulticastDelegate;

public abstract class LongArrayDelegate extends MulticastDelegate
{
    public abstract void invoke(long[] value, long v);

	public final IAsyncResult beginInvoke(final long[] value, final long v, AsyncCallback callback, Object asyncState) {
		return AsyncDispatcher.begin(new AsyncOperation<Object>(this, callback, asyncState) {
			@Override
			public void execute()
			{
				LongArrayDelegate.this.invoke(value, v);
				// The array is recorded as an out/ref parameter after invoke, so endInvoke can
				// read it later.
				LongArrayDelegate.this.pushOutRefParams(new Object[] { value });
			}
		});
	}

	public final void endInvoke(long[] value, IAsyncResult ias) {
		AsyncDispatcher.end(this, ias);
		// Only element 0 is copied into the caller's array, so that array needs at least one
		// element. endInvoke must follow the matching beginInvoke, because the value comes from
		// peekOutRefParam.
		value[0] = ((long[])peekOutRefParam(0))[0];
	}
}
