/*
 * Turns a subclass's dispatch into a begin/end asynchronous pair: beginInvoke hands
 * AsyncCompletion a deferred operation whose execute calls dispatch with the captured state and
 * value, and endInvoke passes the returned handle back to AsyncCompletion.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.platform.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.arrayutil.Empty;
import com.belvovio.signature.internal.core.platform.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.core.platform.system.internal.async.DeferredOperation;

public abstract class AsyncOperationBase extends AsyncBase
{
	public abstract void dispatch(Object state, Empty value);

	public final AsyncOperation beginInvoke(final Object state, final Empty value,
			AsyncAction callback, Object asyncState)
	{
		// The callback and asyncState go to the DeferredOperation unchanged; dispatch never sees
		// them.
		return AsyncCompletion.beginInvoke(new DeferredOperation(this, callback, asyncState)
		{
			@Override
			public void execute()
			{
				dispatch(state, value);
			}
		});
	}

	public final void endInvoke(AsyncOperation call)
	{
		AsyncCompletion.endInvoke(AsyncOperationBase.this, call);
	}
}
