/*
 * Wraps a single long as a BaseItem, with equality on that long and a hash derived from it through
 * UInt32.toInt.
 */
package com.belvovio.signature.internal.c.a.b.internal.geometry2;

import com.belvovio.signature.internal.arrayutil.UInt32;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class LongValue2 extends BaseItem
{
	/**
	 * Starts at 1, but each constructor overwrites it.
	 */
	public long value = 1L;

	public LongValue2(long value)
	{
		this.value = value;
	}

	public LongValue2(LongValue2 other)
	{
		this.value = other.value;
	}

	@Override
	public boolean equals(Object obj)
	{
		LongValue2 other = TypeHelper.tryCast(obj, LongValue2.class);

		if (null != other)
		{
			return this.value == other.value;
		}
		else
		{
			return false;
		}
	}

	@Override
	public int hashCode()
	{
		return UInt32.toInt(value);
	}
}
