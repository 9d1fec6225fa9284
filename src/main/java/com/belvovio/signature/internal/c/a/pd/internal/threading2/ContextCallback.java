/*
 * Subclasses supply invoke. post runs invoke with the given state through AsyncRunner.startAsync,
 * inside an AsyncAction that carries this callback, the mode and asyncState, and then returns the
 * AsyncResult. waitFor hands such a result to AsyncRunner.waitAndRethrow.
 */
package com.belvovio.signature.internal.c.a.pd.internal.threading2;

import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncAction;
import com.belvovio.signature.internal.c.a.pd.internal.async.AsyncRunner;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ResultStackBase;

/**
 * <p>
 * Callback invoked with a state object, either directly or asynchronously.
 *
 */
public abstract class ContextCallback extends ResultStackBase
{
	public abstract void invoke(Object state);

	public final AsyncResult post(final Object state, FileMode mode, Object asyncState)
	{
		return AsyncRunner.startAsync(new AsyncAction(this, mode, asyncState)
		{
			@Override
			public void run()
			{
				ContextCallback.this.invoke(state);
			}
		});
	}

	public final void waitFor(AsyncResult task)
	{
		AsyncRunner.waitAndRethrow(this, task);
	}
}
