/*
 * Base for an action whose work is execute(argument, args), run directly or deferred. schedule
 * wraps that call in a DeferredOperation bound to this action, the callback and the state, hands
 * it to AsyncCompletion.start and returns the AsyncResult it gives back; complete passes such a
 * result on to AsyncCompletion.finish.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncCallback;
import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncResult;
import com.belvovio.signature.internal.shared.api.base.internal.dispatch.AsyncCompletion;
import com.belvovio.signature.internal.shared.api.base.internal.dispatch.DeferredOperation;

abstract public class AsyncAction extends AsyncBase
{
	public abstract void execute(Object argument, RunWorkerCompletedEventArgs args);
	
	/**
	 * argument and args are final so the anonymous operation below can capture them for its later
	 * run.
	 */
	public final AsyncResult schedule(final Object argument, final RunWorkerCompletedEventArgs args, AsyncCallback callback, Object state)
	{
		DeferredOperation operation = 
			new DeferredOperation(this, callback, state)
			{
				@Override
				public void run()
				{
					AsyncAction.this.execute(argument, args);
				}
			};
		
		return AsyncCompletion.start(operation);
	}
	
	public final void complete(AsyncResult result)
	{
		AsyncCompletion.finish(this, result);
	}
}
