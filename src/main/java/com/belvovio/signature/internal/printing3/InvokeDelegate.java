/*
 * Delegate type taking a target and InvokeArgs: subclasses supply invoke, beginInvoke hands an
 * AsyncOperation that calls it to AsyncDispatcher, and endInvoke pairs this delegate with the
 * returned IAsyncResult through AsyncDispatcher.end.
 */
package com.belvovio.signature.internal.printing3;

import com.belvovio.signature.internal.vendor.dotnet.drawing.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.vendor.dotnet.drawing.internal.async.AsyncOperation;
import com.belvovio.signature.internal.vendor.dotnet.drawing.system.IAsyncResult;

public abstract class InvokeDelegate extends com.belvovio.signature.internal.vendor.dotnet.drawing.system.MulticastDelegate
{
	public abstract void invoke(final Object target, final InvokeArgs args);

	/**
	 * Target and args are captured by the anonymous operation, so they are used when the
	 * dispatcher runs it.
	 */
	public final IAsyncResult beginInvoke(final Object target, final InvokeArgs args, com.belvovio.signature.internal.vendor.dotnet.drawing.system.AsyncCallback callback, Object state)
	{
		return AsyncDispatcher.dispatch(new AsyncOperation(this, callback, state)
		{
			@Override
			public void run()
			{
				InvokeDelegate.this.invoke(target, args);
			}
		});
	}

	public final void endInvoke(IAsyncResult asyncResult)
	{
		AsyncDispatcher.end(this, asyncResult);
	}
}
