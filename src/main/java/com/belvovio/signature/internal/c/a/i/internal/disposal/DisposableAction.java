/*
 * Adapts an IDisposable to Releasable so it can be stored in an ActionList. Hash and equality
 * follow the identity of the wrapped object, so two wrappers of the same object are
 * interchangeable for removal.
 */
package com.belvovio.signature.internal.c.a.i.internal.disposal;

import com.belvovio.signature.internal.shaded.core.lib.system.IDisposable;

public class DisposableAction implements Releasable
{
	private final IDisposable disposable;

	public DisposableAction(IDisposable disposable)
	{
		this.disposable = disposable;
	}

	public void release()
	{
		// A wrapper around null releases nothing.
		if (disposable != null) disposable.dispose();
	}

	public int hashCode()
	{
		// Null maps to 0, matching equals, which treats two wrappers of null as equal.
		return disposable != null ? disposable.hashCode() : 0;
	}

	public boolean equals(Object other)
	{
		if (other == disposable) return true;
		if (!(other instanceof DisposableAction)) return false;
		IDisposable action = ((DisposableAction) other).disposable;
		return action == disposable;
	}

	public String toString()
	{
		return disposable.toString();
	}
}
