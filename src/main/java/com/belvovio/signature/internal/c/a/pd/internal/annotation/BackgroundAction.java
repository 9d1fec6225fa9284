/*
 * Runs Execute on a newly started thread and returns a SignalState at once as its AsyncResult; the
 * thread marks it signaled once Execute ends and then passes it to the callback, and WaitFor
 * blocks on its wait handle unless it already reports completion.
 */
package com.belvovio.signature.internal.c.a.pd.internal.annotation;

import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.AsyncResult;
import com.belvovio.signature.internal.codec.core.pd.internal.ms.System.FileMode;
import com.belvovio.signature.internal.c.a.pd.internal.threading2.SignalState;

abstract class BackgroundAction
{
	public abstract void Execute(ApsHandle handle);

	public AsyncResult ExecuteAsync(final ApsHandle handle, final FileMode asyncCallback, final CommandBase state)
	{
		final SignalState signal = new SignalState(this);
		new Thread(
			new Runnable()
			{
				@Override
				public void run()
				{
					try
					{
						Execute(handle);
					}
					finally
					{
						// Signaling in finally marks the result done even when Execute throws, but
						// the exception then leaves run before the callback below is reached.
						signal.setSignaled(true);
					}

					asyncCallback.onComplete(signal);
				}
			}).start();

		return signal;
	}

	public void WaitFor(AsyncResult asyncResult)
	{
		if (!asyncResult.isCompleted())
			asyncResult.getWaitHandle().waitOne();
	}
}
