package com.belvovio.signature.internal.c.a.pd.internal.javascript;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

abstract class AsyncOperation1<T, TResult> extends ResultStackBase
{
	private final Map<AsyncResult, AtomicReference<TResult>> results =
			new ConcurrentHashMap<AsyncResult, AtomicReference<TResult>>();

	public abstract TResult compute(T value);

	/**
	 * value is captured by the action and handed to compute when it runs. The result is stored in
	 * a per-call holder for waitFor.
	 */
	public final AsyncResult schedule(T value, FileMode callback, Object state)
	{
		final AtomicReference<TResult> holder = new AtomicReference<TResult>();
		AsyncResult asyncResult = AsyncRunner.startAsync(new AsyncAction(this, callback, state) {
			@Override
			public void run() {
				holder.set(AsyncOperation1.this.compute((T) value));
			}
		});
		results.put(asyncResult, holder);
		return asyncResult;
	}

	/**
	 * Waits on result, then reads the result stored for that call.
	 */
	public final TResult waitFor(AsyncResult result)
	{
		AtomicReference<TResult> holder;
		try
		{
			AsyncRunner.waitAndRethrow(this, result);
		}
		finally
		{
			holder = results.remove(result);
		}
		return holder.get();
	}
}
