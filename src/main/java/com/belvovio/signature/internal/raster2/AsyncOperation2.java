/*
 * Runs an operation asynchronously on top of AsyncBase. Subclasses implement execute. beginExecute
 * wraps a call to it in a DeferredOperation passed to AsyncCompletion.start, and that operation's
 * run stores the return value through setResult. endExecute takes the handle from beginExecute,
 * calls AsyncCompletion.end and only then reads the stored result.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.arrayutil.AsyncAction;
import com.belvovio.signature.internal.shared.imaging.core.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.shared.imaging.core.internal.asyncops.AsyncCompletion;
import com.belvovio.signature.internal.shared.imaging.core.internal.asyncops.DeferredOperation;

abstract class AsyncOperation2<TResult, TInit> extends AsyncBase
{
	public abstract TResult execute(TInit initParameters);

	public final AsyncOperation beginExecute(final TInit initParameters, AsyncAction callback, Object stateObject)
	{
		AsyncOperation result = AsyncCompletion.start(
				new DeferredOperation(this, callback, stateObject)
				{
					@Override
					public void run()
					{
						AsyncOperation2.this.setResult(AsyncOperation2.this.execute(initParameters));
					}
				});
		return result;
	}

	@SuppressWarnings("unchecked")
	public final TResult endExecute(AsyncOperation asyncResult)
	{
		// The unchecked cast relies on the stored result being the TResult that execute returned
		// inside beginExecute.
		AsyncCompletion.end(this, asyncResult);
		return (TResult) this.getResult();
	}

}
