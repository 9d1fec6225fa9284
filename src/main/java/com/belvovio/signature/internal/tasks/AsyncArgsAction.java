/*
 * Same schedule and complete pattern as AsyncAction, but execute takes an OperationArgs.
 * ForwardingArgsAction subclasses it to fan each execute call out to the listeners of an event.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncBase;
import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncCallback;
import com.belvovio.signature.internal.shared.api.base.internal.arrayutil.AsyncResult;
import com.belvovio.signature.internal.shared.api.base.internal.dispatch.AsyncCompletion;
import com.belvovio.signature.internal.shared.api.base.internal.dispatch.DeferredOperation;

abstract public class AsyncArgsAction extends AsyncBase
{
	public abstract void execute(Object argument, OperationArgs args);
	
	public final AsyncResult schedule(final Object argument, final OperationArgs args, AsyncCallback callback, Object state)
	{
		DeferredOperation operation = 
			new DeferredOperation(this, callback, state)
			{
				@Override
				public void run()
				{
					// The qualified this calls the outer action's execute, not a method of the
					// anonymous DeferredOperation.
					AsyncArgsAction.this.execute(argument, args);
				}
			};
		
		return AsyncCompletion.start(operation);
	}
	
	public final void complete(AsyncResult result)
	{
		AsyncCompletion.finish(this, result);
	}
}
