/*
 * Same begin/end pattern as AsyncOperationBase, but dispatch takes a BooleanValue: beginInvoke
 * wraps a call to dispatch in a DeferredOperation given to AsyncCompletion, and endInvoke returns
 * the handle to AsyncCompletion.
 */
package com.belvovio.signature.internal.net.network;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.core.platform.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.core.platform.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.core.platform.system.internal.async.DeferredOperation;

public abstract class AsyncRequestBase extends AsyncBase
{
	public abstract void dispatch(Object state, BooleanValue value);

	public final AsyncOperation beginInvoke(final Object state, final BooleanValue value,
			AsyncAction callback, Object asyncState)
	{
		// state and value are captured by the anonymous operation and reach dispatch only when
		// execute runs.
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
		AsyncCompletion.endInvoke(AsyncRequestBase.this, call);
	}
}
