package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

abstract class AsyncOperation1<T, TResult> extends ResultStackBase
{
	public abstract TResult compute(T value);

	/**
	 * value is captured by the action and handed to compute when it runs. The result is pushed for
	 * waitFor.
	 */
	public final AsyncResult schedule(T value, FileMode callback, Object state)
	{
		return AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
			@Override
			public void run() {
				AsyncOperation1.this.pushResult(AsyncOperation1.this.compute((T) value));
			}
		});
	}

	/**
	 * Waits on result, then peeks at the latest pushed result.
	 */
	public final TResult waitFor(AsyncResult result)
	{
		AsyncRunner.waitAndRethrow(this, result);
		return (TResult)peekResult();
	}
}
