/*
 * An abstract callback that receives a long array and a Stream, runnable either directly or
 * through AsyncDispatcher. beginInvoke queues invoke with both arguments and then records the
 * array as an out/ref parameter. endInvoke waits through AsyncDispatcher.end and copies element 0
 * of the recorded array back to the caller.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.MulticastDelegate;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class LongArrayStreamAction extends MulticastDelegate
{
    public abstract void invoke(long[] frameTable, Stream frameTableStream);

	public final IAsyncResult beginInvoke(final long[] frameTable, final Stream frameTableStream, AsyncCallback callback, Object asyncState) {
		return AsyncDispatcher.begin(new AsyncOperation<Object>(this, callback, asyncState) {
			@Override
			public void execute()
			{
				LongArrayStreamAction.this.invoke(frameTable, frameTableStream);
				// The stream is not recorded; only frameTable is treated as an in-out value.
				LongArrayStreamAction.this.pushOutRefParams(new Object[] { frameTable });
			}
		});
	}

	public final void endInvoke(long[] frameTable, IAsyncResult ias) {
		AsyncDispatcher.end(this, ias);
		// The caller's frameTable must have at least one element, and only that first element is
		// updated from the value recorded by the asynchronous run.
		frameTable[0] = ((long[])peekOutRefParam(0))[0];
	}
}
