/*
 * Runs a subclass's no-argument execute as an asynchronous operation. startAsync wraps a call to
 * execute in a DeferredOperation that carries this handler, the callback and asyncState, passes it
 * to AsyncCompletion.start and returns the resulting AsyncOperation. bind passes an operation,
 * together with this handler, to AsyncCompletion.bind.
 */
package com.belvovio.signature.internal.c.a.b.internal.threading;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.compat.dotnet.system.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.AsyncCompletion;
import com.belvovio.signature.internal.compat.dotnet.system.internal.async.DeferredOperation;

public abstract class AsyncActionHandler extends AsyncBase
{
	public abstract void execute();

	public final AsyncOperation startAsync(AsyncAction callback, Object asyncState)
	{
		return AsyncCompletion.start(new DeferredOperation(this, callback, asyncState)
		{
			@Override
			public void run()
			{
				AsyncActionHandler.this.execute();
			}
		});
	}

	public final void bind(AsyncOperation asyncOperation)
	{
		AsyncCompletion.bind(this, asyncOperation);
	}
}
