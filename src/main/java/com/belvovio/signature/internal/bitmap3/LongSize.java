/*
 * Mutable width and height pair held as longs, set through the two-argument constructor or the
 * setters, with value equality and a conversion to the int-based Size2.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the long size of any object.
 */
public class LongSize extends CopyableRecord
{
	public LongSize(long cx, long cy)
	{
		this.width = cx;
		this.height = cy;
	}
	
	private long width;
	private long height;

	public final long getWidth()
	{
		return width;
	}

	public final void setWidth(long value)
	{
		width = value;
	}

	public final long getHeight()
	{
		return height;
	}

	public final void setHeight(long value)
	{
		height = value;
	}

	public LongSize()
	{
		super();
	}
	
	public final Size2 toSize()
	{
		// The (int) casts keep only the low 32 bits, so a width of 4294967297 becomes 1.
		return new Size2((int) width, (int) height);
	}

	public String toString()
	{
		return StringHelper.format("Cx: {0}, Cy: {1}", new Object[] {width, height});
	}

	protected final boolean contentEquals(LongSize obj)
	{
		return width == obj.width && height == obj.height;
	}

	public boolean equals(Object obj)
	{
		if (ObjectExtensions.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectExtensions.referenceEquals(this, obj))
		{
			return true;
		}
		if (ObjectExtensions.getType(obj) != ObjectExtensions.getType(this))
		{
			return false;
		}
		return contentEquals((LongSize)obj);
	}

	public int hashCode()
	{
		// Uses the same int truncation as toSize before the multiply-by-397-then-XOR mix, so equal
		// sizes hash alike.
		return (int)width * 397 ^ (int)height;
	}
}
