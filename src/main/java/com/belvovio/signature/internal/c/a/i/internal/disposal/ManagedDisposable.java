/*
 * Owns an ActionList and registers with the Disposer. The list's actions run when release or
 * dispose is called, or after this object is collected. Each explicit path unregisters afterward,
 * so the actions run only once.
 */
package com.belvovio.signature.internal.c.a.i.internal.disposal;

import com.belvovio.signature.internal.shaded.core.lib.system.IDisposable;

public class ManagedDisposable implements Resource, IDisposable
{
	/**
	 * toRunnable hands this list, not this object, to the Disposer, so the registry's reference to
	 * the list does not keep this object reachable.
	 */
	private final ActionList actionList = new ActionList();

	private final int id;

	public ManagedDisposable()
	{
		id = Disposer.register(this);
	}

	public ManagedDisposable(Releasable action)
	{
		addAction(action);
		id = Disposer.register(this);
	}

	public ManagedDisposable(IDisposable disposable)
	{
		// A null disposable still adds a wrapper, but its release does nothing.
		addAction(new DisposableAction(disposable));
		id = Disposer.register(this);
	}

	public ManagedDisposable addAction(Releasable action)
	{
		if (action != null)
			actionList.addAction(action);
		return this;
	}

	public ManagedDisposable addDisposable(IDisposable disposable)
	{
		if (disposable != null)
			actionList.addDisposable(disposable);
		return this;
	}

	public ManagedDisposable removeAction(Releasable action)
	{
		actionList.removeAction(action);
		return this;
	}

	public ManagedDisposable removeDisposable(IDisposable disposable)
	{
		actionList.removeDisposable(disposable);
		return this;
	}

	public void releaseNow()
	{
		// Drops all actions without running them, then unregisters, so no release happens later
		// either.
		actionList.clear();
		Disposer.unregister(id);
	}

	@Override
	public Runnable toRunnable()
	{
		return actionList;
	}

	@Override
	public void release()
	{
		// run empties the list, so a later dispose or Disposer invoke finds nothing to run.
		actionList.run();
		Disposer.unregister(id);
	}

	@Override
	public void dispose()
	{
		actionList.run();
		Disposer.unregister(id);
	}

}
