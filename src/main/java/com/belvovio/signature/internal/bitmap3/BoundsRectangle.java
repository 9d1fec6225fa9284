/*
 * Stores an integer box as four edges and derives its width, height and two rectangle forms from
 * them. toBounds passes the edges to Rectangle2.fromBounds, and toRegion converts that result to a
 * RectangleF2. Equality and hashing cover the four edges.
 */
package com.belvovio.signature.internal.bitmap3;

public class BoundsRectangle extends com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord
{
	private int left;

	public final int getLeft()
	{
		return left;
	}

	public final void setLeft(int left)
	{
		this.left = left;
	}

	private int top;

	public final int getTop()
	{
		return top;
	}

	public final void setTop(int top)
	{
		this.top = top;
	}

	private int right;

	public final int getRight()
	{
		return right;
	}

	public final void setRight(int right)
	{
		this.right = right;
	}

	private int bottom;

	public final int getBottom()
	{
		return bottom;
	}

	public final void setBottom(int bottom)
	{
		this.bottom = bottom;
	}

	/**
	 * Computed as right minus left, for example 110 - 10 = 100. Nothing orders the edges, so the
	 * result is negative when right is less than left.
	 */
	public final int getWidth()
	{
		return right - left;
	}

	/**
	 * Computed as bottom minus top, for example 70 - 20 = 50. The result is negative when bottom
	 * is above top.
	 */
	public final int getHeight()
	{
		return bottom - top;
	}

	public final com.belvovio.signature.internal.compat.lib.core.internal.drawing8.Rectangle2 toBounds()
	{
		return com.belvovio.signature.internal.compat.lib.core.internal.drawing8.Rectangle2.fromBounds(left, top, right, bottom);
	}

	public final com.belvovio.signature.internal.drawing8.RectangleF2 toRegion()
	{
		return com.belvovio.signature.internal.drawing8.RectangleF2.fromRectangle2(toBounds());
	}

	protected final boolean fieldsEqual(BoundsRectangle obj)
	{
		return left == obj.left && top == obj.top && right == obj.right && bottom == obj.bottom;
	}

	public BoundsRectangle()
	{
	}

	/**
	 * Takes the edges in the order left, top, right, bottom, which is the same order toBounds
	 * passes to fromBounds.
	 */
	public BoundsRectangle(int l, int t, int r, int b)
	{
		left = l;
		top = t;
		right = r;
		bottom = b;
	}

	@Override
	public String toString()
	{
		// Produces text such as "[Left: 10, Top: 20, Right: 110, Bottom: 70]".
		return com.belvovio.signature.internal.compat.lib.core.ms.System.StringHelper.format("[Left: {0}, Top: {1}, Right: {2}, Bottom: {3}]",
			new Object[]{Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
	}

	@Override
	public boolean equals(Object obj)
	{
		if (com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		// Requires the same type from ObjectUtils.getType and then compares all four edges.
		return com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(obj) == com.belvovio.signature.internal.compat.lib.core.ms.System.ObjectUtils.getType(this) && fieldsEqual((BoundsRectangle) obj);
	}

	@Override
	public int hashCode()
	{
		// Folds the edges in the order left, top, right, bottom, multiplying the running value by
		// 397 before each XOR, so swapped edges usually hash differently.
		int result = left;
		result = (result * 397) ^ top;
		result = (result * 397) ^ right;
		result = (result * 397) ^ bottom;
		return result;
	}
}
