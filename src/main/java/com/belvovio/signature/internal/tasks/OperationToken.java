/*
 * Tracks one operation against an ExecutionContext2. Construction calls end on the context;
 * complete calls revert and marks the token done, and finalize reverts when complete was never
 * reached. post forwards work to context.runAsync until the token is completed, and
 * postAndComplete posts and then completes in one call.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.b.internal.threading.AsyncObjectInvoker;
import com.belvovio.signature.internal.c.a.b.internal.threading.ExecutionContext2;

public final class OperationToken
{
	private ExecutionContext2 context;
	
	private Object state;
	
	private boolean completed;
	
	OperationToken(ExecutionContext2 context, Object state)
	{
		this.context = context;
		this.state = state;
		
		context.end();
	}
	
	@Override
	protected void finalize() throws Throwable
	{
		if (!completed && context != null)
		{
			context.revert();
		}
		
		super.finalize();
	}
	
	public ExecutionContext2 getContext()
	{
		return context;
	}
	
	public Object getState()
	{
		return state;
	}
	
	public void complete()
	{
		if (completed)
		{
			throw new InvalidOperationException2("This task is already completed. Multiple call to OperationCompleted is not allowed.");
		}
		
		// revert runs before completed is set, so if revert throws the token stays open and a
		// later complete or finalize can revert again.
		context.revert();
		completed = true;
	}
	
	public void post(AsyncObjectInvoker action, Object state)
	{
		if (action == null)
		{
			throw new ArgumentNullException2("d");
		}
		
		if (completed)
		{
			throw new InvalidOperationException2("This task is already completed. Multiple call to Post is not allowed.");
		}
		
		context.runAsync(action, state);
	}
	
	public void postAndComplete(AsyncObjectInvoker action, Object state)
	{
		if (action == null)
		{
			throw new ArgumentNullException2("d");
		}
		
		// Checked here as well as inside post, so a completed token fails with this message rather
		// than the one from post.
		if (completed)
		{
			throw new InvalidOperationException2("This task is already completed. Multiple call to PostOperationCompleted is not allowed.");
		}
		
		post(action, state);
		complete();
	}
}
