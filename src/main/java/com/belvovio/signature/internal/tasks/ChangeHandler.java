/*
 * Base for change listeners whose work is handle(sender, ChangeArgs). schedule defers a handle
 * call through a DeferredOperation bound to this handler, the callback and the state, starts it
 * with AsyncCompletion and returns the AsyncResult; complete hands such a result to
 * AsyncCompletion.finish.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncCallback;
import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncResult;
import com.belvovio.signature.internal.shared.api.base.internal.dispatch.AsyncCompletion;
import com.belvovio.signature.internal.shared.api.base.internal.dispatch.DeferredOperation;

abstract public class ChangeHandler extends AsyncBase
{
	public abstract void handle(Object sender, ChangeArgs args);
	
	/**
	 * The argument parameter becomes the sender passed to handle when the deferred operation runs.
	 */
	public final AsyncResult schedule(final Object argument, final ChangeArgs args, AsyncCallback callback, Object state)
	{
		DeferredOperation operation = 
			new DeferredOperation(this, callback, state)
			{
				@Override
				public void run()
				{
					ChangeHandler.this.handle(argument, args);
				}
			};
		
		return AsyncCompletion.start(operation);
	}
	
	public final void complete(AsyncResult result)
	{
		AsyncCompletion.finish(this, result);
	}
}
