/*
 * Package-private counterpart of AsyncOperation that takes an OperationState: subclasses write
 * only Execute, ExecuteAsync wraps that call in an AsyncAction bound to this instance, the
 * callback and the caller's state for AsyncRunner.startAsync, and WaitFor passes the AsyncResult
 * and this instance to AsyncRunner.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.ResultStackBase;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;

abstract class AsyncOperationInternal extends ResultStackBase
{
	public abstract void Execute(Object input, OperationState context);

	public final AsyncResult ExecuteAsync(Object input, OperationState context, FileMode callback, Object asyncState)
	{
		return AsyncRunner.startAsync(
			new AsyncAction(this, callback, asyncState)
			{
				@Override
				public void run()
				{
					// Runs Execute on the enclosing instance with the arguments captured from
					// ExecuteAsync.
					AsyncOperationInternal.this.Execute(input, context);
				}
			});
	}
	
	public final void WaitFor(AsyncResult asyncResult)
	{
		AsyncRunner.waitAndRethrow(this, asyncResult);
	}
}
