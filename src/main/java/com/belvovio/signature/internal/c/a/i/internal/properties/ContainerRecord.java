/*
 * Holds two rectangles and an ordering int; the level is read from the high flag byte rather than
 * stored.
 */
package com.belvovio.signature.internal.c.a.i.internal.properties;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.imaging.cache.RectangleF2;

public class ContainerRecord extends BaseContainerRecord
{
	public ContainerRecord(RecordHeader header)
	{
		super(header);
	}

	public final int getLevel()
	{
		// Bits 8-15 of the flags word, passed through TypeHelper.toInt; with no setter, the level
		// changes only when the flags do.
		return TypeHelper.toInt(Byte.valueOf(getHighByte()), 6);
	}

	private RectangleF2 left = new RectangleF2();

	public final RectangleF2 getLeft()
	{
		return left.copy();
	}

	public final void setLeft(RectangleF2 value)
	{
		// Both accessors go through copy(); a null argument throws NullPointerException before the
		// field changes.
		left = value.copy();
	}

	private RectangleF2 right = new RectangleF2();

	public final RectangleF2 getRight()
	{
		return right.copy();
	}

	public final void setRight(RectangleF2 value)
	{
		right = value.copy();
	}

	private int order;

	public final int getOrder()
	{
		return order;
	}

	public final void setOrder(int value)
	{
		order = value;
	}
}
