/*
 * Keeps a process-wide stack of ActiveContext objects so that the one constructed last is
 * reachable through getCurrent. Construction pushes and dispose pops, so instances must be
 * disposed in reverse order of creation.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmlresources;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Stack2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;

public class ActiveContext implements Disposable
{
	private static Stack2<ActiveContext> instances;
	private static ActiveContext current;
	private DibHeader context;

	public ActiveContext(DibHeader context)
	{
		getInstances().push(this);
		current = this;
		this.context = context;
	}

	private static Stack2<ActiveContext> getInstances()
	{
		if (instances == null)
		{
			instances = new Stack2<ActiveContext>();
		}
		return instances;
	}

	public static ActiveContext getCurrent()
	{
		return current;
	}

	public DibHeader getContext()
	{
		return this.context;
	}

	@Override
	public void dispose()
	{
		// This is cleared first so that current ends up null once the last context has been
		// popped; otherwise the next context on the stack becomes current again.
		current = null;
		getInstances().pop();

		if (getInstances().size() != 0)
		{
			current = (ActiveContext)getInstances().peek();
		}
	}
}
