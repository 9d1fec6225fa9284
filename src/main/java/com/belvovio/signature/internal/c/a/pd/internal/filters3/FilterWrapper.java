/*
 * Forwards getType and decode to a filter that FilterFactory builds from a code or a name, so an
 * unknown name fails at construction. decodeStream always throws, and isInPlace returns false
 * whatever the wrapped filter reports.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filters3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException3;

public final class FilterWrapper implements Filter
{

	private Filter delegate;

	public FilterWrapper(int type)
	{
		// An unlisted code does not fail here, because FilterFactory returns a pass-through filter
		// for it.
		delegate = FilterFactory.createFilter(type);
	}

	public FilterWrapper(String name)
	{
		delegate = FilterFactory.createFilter(name);
	}

	@Override
	public int getType()
	{
		return delegate.getType();
	}

	@Override
	public void decode(Stream input, Stream output, int index, Object... params)
	{
		delegate.decode(input, output, index, params);
	}

	@Override
	public Stream decodeStream(Stream input, int index, Object... params)
	{
		throw new NotSupportedException3();
	}

	@Override
	public boolean isInPlace()
	{
		return false;
	}
}
