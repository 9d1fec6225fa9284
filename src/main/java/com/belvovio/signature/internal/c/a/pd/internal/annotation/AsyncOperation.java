/*
 * Lets a subclass supply only Execute, since the other two methods are final: ExecuteAsync wraps
 * that call in an AsyncAction bound to this operation, the callback and the caller's state and
 * passes it to AsyncRunner.startAsync, and WaitFor hands the AsyncResult back to AsyncRunner
 * together with this operation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

public abstract class AsyncOperation extends ResultStackBase
{
	public abstract void Execute(Object input, OperationContext context);

	public final AsyncResult ExecuteAsync(Object input, OperationContext context, FileMode callback, Object asyncState)
	{
		return AsyncRunner.startAsync(
			new AsyncAction(this, callback, asyncState)
			{
				@Override
				public void run()
				{
					// Uses the input and context captured when ExecuteAsync was called.
					AsyncOperation.this.Execute(input, context);
				}
			});
	}
	
	public final void WaitFor(AsyncResult asyncResult)
	{
		AsyncRunner.waitAndRethrow(this, asyncResult);
	}
}
