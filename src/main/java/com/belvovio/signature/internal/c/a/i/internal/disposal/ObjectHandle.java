/*
 * Wraps any object so it can be released explicitly or by the Disposer after the handle is
 * collected. Cleanup chooses how: a Releasable is released directly, an IDisposable is disposed
 * through DisposableAction, and anything else goes to ObjectAction.
 */
package com.belvovio.signature.internal.c.a.i.internal.disposal;

import com.belvovio.signature.internal.shaded.core.lib.system.IDisposable;

public class ObjectHandle implements Resource, IDisposable
{
	private final Cleanup cleanup;
	private final int id;

	public ObjectHandle(Object object)
	{
		cleanup = new Cleanup(object);
		id = Disposer.register(this);
	}

	@Override
	public Runnable toRunnable()
	{
		return cleanup;
	}

	@Override
	public void release()
	{
		// Releases first, then unregisters so the Disposer does not release a second time.
		cleanup.run();
		Disposer.unregister(id);
	}

	@Override
	public void dispose()
	{
		cleanup.run();
		Disposer.unregister(id);
	}

	/**
	 * As a static class, Cleanup holds no reference to the handle. The runnable the Disposer keeps
	 * therefore does not stop the handle from being collected.
	 */
	private static final class Cleanup implements Runnable
	{
		private final Releasable action;

		Cleanup(Object object)
		{
			Releasable manager;
			if (object instanceof Releasable)
			{
				manager = (Releasable) object;
			}
			else if (object instanceof IDisposable)
			{
				manager = new DisposableAction((IDisposable) object);
			}
			else
			{
				manager = new ObjectAction(object);
			}

			action = manager;
		}

		@Override
		public void run()
		{
			action.release();
		}
	}

}
