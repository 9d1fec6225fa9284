/*
 * Base for keys carrying an integer index, where equals and hashCode look only at that index and
 * each subclass defines matches to compare its own content.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.arrayutil.Int32;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public abstract class KeyBase
{
	public int index;

	public KeyBase()
	{
		index = 0;
	}

	public KeyBase(int index)
	{
		this.index = index;
	}

	public KeyBase(KeyBase other)
	{
		index = other.index;
	}

	/**
	 * Separate from equals, so a subclass can compare content without the index, as StyledKey
	 * does.
	 */
	public abstract boolean matches(KeyBase other);

	@Override
	public boolean equals(Object obj)
	{
		KeyBase other = TypeHelper.tryCast(obj, KeyBase.class);

		if (null != other)
		{
			return Int32.equals(index, other.index);
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return index;
	}
}
