/*
 * An abstract delegate that takes a long array and a Stream. beginInvoke runs invoke on the
 * AsyncDispatcher and afterwards stores the array as an out/ref parameter. endInvoke waits through
 * AsyncDispatcher.end and then copies element 0 of that stored array into the caller's array. Its
 * structure matches LongArrayStreamAction.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.async.AsyncOperation;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.system.MulticastDelegate;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public abstract class LongArrayStreamDelegate extends MulticastDelegate
{
    public abstract void invoke(long[] frameTable, Stream frameTableStream);

	public final IAsyncResult beginInvoke(final long[] frameTable, final Stream frameTableStream, AsyncCallback callback, Object asyncState) {
		return AsyncDispatcher.begin(new AsyncOperation<Object>(this, callback, asyncState) {
			@Override
			public void execute()
			{
				LongArrayStreamDelegate.this.invoke(frameTable, frameTableStream);
				// Only frameTable is stored for the completion step, so only it can be returned to
				// the caller.
				LongArrayStreamDelegate.this.pushOutRefParams(new Object[] { frameTable });
			}
		});
	}

	public final void endInvoke(long[] frameTable, IAsyncResult ias) {
		AsyncDispatcher.end(this, ias);
		// Writes only element 0 of the caller's array, which must therefore be non-empty, and
		// relies on the value peekOutRefParam recorded during the matching beginInvoke.
		frameTable[0] = ((long[])peekOutRefParam(0))[0];
	}
}
