/*
 * Runs a subclass's execute(Object) asynchronously. startAsync captures state as a final
 * parameter, which the anonymous DeferredOperation's run forwards to execute. It starts that
 * operation, carrying this handler, the callback and asyncState, through AsyncCompletion.start and
 * returns the AsyncOperation. bind hands an operation and this handler to AsyncCompletion.bind.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.compat.dotnet.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.DeferredOperation;

public abstract class AsyncObjectHandler extends AsyncBase
{
	public abstract void execute(Object state);

	public final AsyncOperation startAsync(final Object state, AsyncAction callback, Object asyncState)
	{
		return AsyncCompletion.start(new DeferredOperation(this, callback, asyncState)
		{
			@Override
			public void run()
			{
				AsyncObjectHandler.this.execute(state);
			}
		});
	}

	public final void bind(AsyncOperation asyncOperation)
	{
		AsyncCompletion.bind(this, asyncOperation);
	}
}
