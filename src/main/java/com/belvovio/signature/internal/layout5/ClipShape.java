/*
 * Clip value with type code 3 that holds an optional clip region; equality, hashing and deep
 * copies all take that region into account on top of the base value.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ClipShape extends CloneableValue3 implements Cloneable
{
	private ColorSpec clipRegion;

	@Override
	final int getType()
	{
		return 3;
	}

	@Override
	public final boolean equals(Object obj)
	{
		// The cast below is reached only after super.equals has accepted obj.
		if(!super.equals(obj))
		{
			return false;
		}
		ClipShape o = (ClipShape)obj;
		return ObjectUtil.areEqual(o.clipRegion, clipRegion);
	}

	@Override
	public final int hashCode()
	{
		return super.hashCode() ^ (clipRegion == null ? 0 : clipRegion.hashCode());
	}

	/**
	 * A shallow clone would share the region, so it is copied separately when present.
	 */
	@Override
	final CloneableValue3 deepCopy()
	{
		ClipShape obj = (ClipShape)memberwiseClone();
		if(clipRegion != null)
		{
			obj.clipRegion = clipRegion.copy();
		}
		return obj;
	}

	final ColorSpec getClipRegion()
	{
		return clipRegion;
	}

	final void setClipRegion(ColorSpec value)
	{
		clipRegion = value;
	}

	@Override
	protected final Object memberwiseClone()
	{
		try
		{
			return super.clone();
		}
		catch(CloneNotSupportedException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
