/*
 * Exposes an IEnumerator2 of objects through hasMore, nextItem and reset, forwarding each call, so
 * all iteration state lives in the wrapped enumerator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IEnumerator2;

/// <summary>
/// Class to handle generic enumerator in Java
/// </summary>
public class EnumeratorWrapper
{
	private final IEnumerator2<Object> enumerator;

	public EnumeratorWrapper(IEnumerator2<Object> enumerator)
	{
		this.enumerator = enumerator;
	}

	public boolean hasMore()
	{
		return enumerator.hasNext();
	}

	public void reset()
	{
		enumerator.reset();
	}

	public Object nextItem()
	{
		return enumerator.next();
	}

	/**
	 * Lets subclasses read typed items from the same enumerator, sharing its position.
	 */
	protected IEnumerator2<Object> getEnumerator()
	{
		return enumerator;
	}
}
