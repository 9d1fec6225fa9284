/*
 * Collects release callbacks and runs them once, in the order they were added. All list changes
 * except clear lock on the list itself. run takes a snapshot, empties the list, then releases each
 * entry outside the lock, so a second run finds nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.disposal;

import com.belvovio.signature.internal.shaded.core.lib.system.IDisposable;

import java.util.LinkedList;
import java.util.List;

public class ActionList implements Runnable
{
	private final List<Releasable> actions = new LinkedList<>();

	public ActionList()
	{}

	public ActionList(Releasable action)
	{
		addAction(action);
	}

	public ActionList addAction(Releasable action)
	{
		// A null action is ignored rather than stored, so run never meets a null entry.
		if (action != null)
		{
			synchronized (actions)
			{
				actions.add(action);
			}
		}
		return this;
	}

	public ActionList addDisposable(IDisposable disposable)
	{
		if (disposable != null)
		{
			synchronized (actions)
			{
				actions.add(new DisposableAction(disposable));
			}
		}
		return this;
	}

	public ActionList removeAction(Releasable action)
	{
		if (action != null)
		{
			synchronized (actions)
			{
				actions.remove(action);
			}
		}
		return this;
	}

	public ActionList removeDisposable(IDisposable disposable)
	{
		if (disposable != null)
		{
			synchronized (actions)
			{
				// A new wrapper still finds the one added by addDisposable, because
				// DisposableAction equality compares the wrapped object by identity.
				actions.remove(new DisposableAction(disposable));
			}
		}
		return this;
	}

	public void clear()
	{
		actions.clear();
	}

	public void run()
	{
		Releasable[] toRelease;
		synchronized (actions)
		{
			// Releasing from a copy means a callback that adds or removes actions on this list
			// does not change the collection while it is being iterated.
			toRelease = actions.toArray(new Releasable[0]);
			actions.clear();
		}
		for (Releasable operation : toRelease)
		{
			try
			{
				// Anything a callback throws is swallowed, so one failure does not stop the
				// callbacks after it.
				operation.release();
			}
			catch (Throwable ignored)
			{
			}
		}
	}
}
