/*
 * Binds a list of IDisposable objects to the Disposer. The list is disposed either by release or
 * dispose, or later by the Disposer once this object is collected. Each explicit path unregisters
 * afterward, so the Disposer does not dispose the list again.
 */
package com.belvovio.signature.internal.c.a.i.internal.disposal;

import com.belvovio.signature.internal.shaded.core.lib.system.IDisposable;

import java.util.List;

public class DisposableList implements Resource, IDisposable
{
	private final DisposableListTask disposables;
	private final int id;

	public DisposableList()
	{
		disposables = new DisposableListTask();
		id = Disposer.register(this);
	}

	public DisposableList(List<IDisposable> list)
	{
		disposables = new DisposableListTask(list);
		id = Disposer.register(this);
	}

	public void clear()
	{
		// Drops the entries without disposing them, then unregisters so the Disposer will not
		// dispose them either.
		disposables.clear();
		Disposer.unregister(id);
	}

	@Override
	public Runnable toRunnable()
	{
		return disposables;
	}

	@Override
	public void release()
	{
		disposables.run();
		Disposer.unregister(id);
	}

	@Override
	public void dispose()
	{
		disposables.run();
		Disposer.unregister(id);
	}

}
