/*
 * Abstract delegate whose subclasses implement apply over three ints and an ImageAttributes2.
 * beginApply passes that same call to AsyncDispatcher and returns an IAsyncResult, and endApply
 * hands the result back to AsyncDispatcher.endInvoke.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.array.ImageAttributes2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.delegates.AsyncDispatcher;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.delegates.AsyncOperation;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.AsyncCallback;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.IAsyncResult;
import com.belvovio.signature.internal.shaded.vendor.imaging.system.MulticastDelegate;

public abstract class PixelOperation extends MulticastDelegate
{
	public abstract void apply(int x, int y, int z, ImageAttributes2 w);

	public final IAsyncResult beginApply(final int x, final int y, final int z, final ImageAttributes2 w, AsyncCallback callback, Object state) {
		// The parameters are final so the anonymous operation can capture them; its invoke runs
		// apply on this instance with exactly these values.
		return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state) {
			@Override
			public void invoke() {
				PixelOperation.this.apply(x, y, z, w);
			}
		});
	}

	/**
	 * Passes both this delegate and the given result to AsyncDispatcher.endInvoke.
	 */
	public final void endApply(IAsyncResult iasyncresult) {
		AsyncDispatcher.endInvoke(this, iasyncresult);
	}
}
