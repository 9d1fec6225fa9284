/*
 * Runs compute in a background action started by AsyncRunner and hands its value to the inherited
 * result stack through pushResult. waitFor blocks on the returned AsyncResult, lets AsyncRunner
 * rethrow any failure, then returns peekResult cast to TResult, so it must follow schedule on the
 * same instance.
 */
package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

abstract class AsyncOperation<TResult> extends ResultStackBase
{
	public abstract TResult compute();

	public final AsyncResult schedule(FileMode callback, Object state)
	{
		return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
			@Override
			public void run() {
				AsyncOperation.this.pushResult(AsyncOperation.this.compute());
			}
		});
	}

	public final TResult waitFor(AsyncResult result)
	{
		AsyncRunner.waitAndRethrow(this, result);
		return (TResult)peekResult();
	}
}
