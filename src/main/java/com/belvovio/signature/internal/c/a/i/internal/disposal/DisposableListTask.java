/*
 * Disposes a list of IDisposable objects in insertion order, once. run copies and empties the list
 * under its lock, then disposes each entry outside the lock and ignores anything thrown.
 */
package com.belvovio.signature.internal.c.a.i.internal.disposal;

import com.belvovio.signature.internal.shaded.core.lib.system.IDisposable;

import java.util.LinkedList;
import java.util.List;

public class DisposableListTask implements Runnable
{
	private final List<IDisposable> disposables;

	public DisposableListTask()
	{
		disposables = new LinkedList<>();
	}

	public DisposableListTask(List<IDisposable> toDispose)
	{
		// The given list is stored as is, not copied, so run also empties the caller's list.
		disposables = toDispose;
	}

	public void clear()
	{
		disposables.clear();
	}

	public void run()
	{
		IDisposable[] toDispose;
		synchronized (disposables)
		{
			toDispose = disposables.toArray(new IDisposable[0]);
			disposables.clear();
		}
		for (IDisposable disposable : toDispose)
		{
			try
			{
				disposable.dispose();
			}
			catch (Throwable ignored)
			{
			}
		}
	}
}
