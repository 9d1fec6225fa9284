/*
 * Runs a subclass's execute as an asynchronous operation: beginExecute wraps the call in a
 * DeferredOperation and starts it through AsyncCompletion.begin, returning the handle, and
 * complete passes that handle to AsyncCompletion.end. The argument is captured by the anonymous
 * operation and used only when invoke runs.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.shaded.lib.core.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.shaded.lib.core.internal.arrayutil.AsyncCallback;
import com.belvovio.signature.internal.arrayutil.AsyncOperation;
import com.belvovio.signature.internal.shaded.lib.core.internal.tasks.AsyncCompletion;
import com.belvovio.signature.internal.shaded.lib.core.internal.tasks.DeferredOperation;

public abstract class AsyncAction extends AsyncBase
{
	public abstract void execute(ActionArgument function);

	public final AsyncOperation beginExecute(ActionArgument function, AsyncCallback callback, Object obj)
	{
		return AsyncCompletion.begin(new DeferredOperation(this, callback, obj)
		{
			@Override
			public void invoke()
			{
				AsyncAction.this.execute(function);
			}
		});
	}

	public final void complete(AsyncOperation asyncRes)
	{

		AsyncCompletion.end(this, asyncRes);
	}
}
