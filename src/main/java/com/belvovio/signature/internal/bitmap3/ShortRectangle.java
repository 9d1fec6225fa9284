/*
 * Rectangle stored as left, top, right and bottom shorts, converted to a Rectangle2 given by
 * origin and size.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;

/**
 * Represents a rectangle with short coordinates.
 */
public class ShortRectangle extends CopyableRecord
{
	private short left;
	private short top;
	private short right;
	private short bottom;

	public final short getLeft()
	{
		return left;
	}

	public final void setLeft(short value)
	{
		left = value;
	}

	public final short getTop()
	{
		return top;
	}

	public final void setTop(short value)
	{
		top = value;
	}

	public final short getRight()
	{
		return right;
	}

	public final void setRight(short value)
	{
		right = value;
	}

	public final short getBottom()
	{
		return bottom;
	}

	public final void setBottom(short value)
	{
		bottom = value;
	}

	public ShortRectangle()
	{
		super();
	}

	public final Rectangle2 toRectangle()
	{
		// Width is right minus left and height is bottom minus top, computed in int, so left 10
		// and right 4 give a width of -6 without wrapping.
		return new Rectangle2(getLeft(), getTop(), getRight() - getLeft(), getBottom() - getTop());
	}
}
