/*
 * Outcome of an operation: an exception, a cancelled flag and a state object, all set only in the
 * constructor, with throwIfFailed open to subclasses and the package.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.arrayutil.Empty;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.TargetInvocationException2;

public class TaskResult extends Empty
{
	private Exception exception;
	
	private boolean cancelled;
	
	private Object state;
	
	public TaskResult(Exception exception, boolean cancelled, Object state)
	{
		this.exception = exception;
		this.cancelled = cancelled;
		this.state = state;
	}
	
	protected void throwIfFailed()
	{
		// The exception is checked first, so a result with both an exception and cancelled set to
		// true throws TargetInvocationException2 wrapping it, not the cancellation error.
		if (exception != null)
		{
			throw new TargetInvocationException2(exception);
		}
		
		if (cancelled)
		{
			throw new InvalidOperationException2("The operation was cancelled");
		}
	}
	
	public boolean isCancelled()
	{
		return cancelled;
	}
	
	public Exception getException()
	{
		return exception;
	}
	
	public Object getState()
	{
		return state;
	}
}
