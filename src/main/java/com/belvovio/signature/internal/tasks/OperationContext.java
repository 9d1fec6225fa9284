/*
 * Static access to the current ExecutionContext2, creating one on first use, plus a factory for an
 * OperationToken bound to that context.
 */
package com.belvovio.signature.internal.tasks;

import com.belvovio.signature.internal.c.a.b.internal.threading.ExecutionContext2;

public class OperationContext
{
	public static ExecutionContext2 getCurrent()
	{
		// Installs a fresh context when none is set, then reads it back for the caller.
		if (ExecutionContext2.getCurrent() == null)
		{
			ExecutionContext2.setCurrent(new ExecutionContext2());
		}
		
		return ExecutionContext2.getCurrent();
	}
	
	public static void setCurrent(ExecutionContext2 context)
	{
		ExecutionContext2.setCurrent(context);
	}
	
	public static OperationToken create(Object state)
	{
		return new OperationToken(getCurrent(), state);
	}
}
