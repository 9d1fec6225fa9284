/*
 * Mutable pair of float width and height used for measured text and other sizes; two sizes are
 * equal only when both fields match exactly, and a size is empty when both are zero.
 */
package com.belvovio.signature.internal.drawing.model;

public final class SizeF3
{
	public SizeF3()
	{
		this.width = 0;
		this.height = 0;
	}

	public SizeF3(float width, float height)
	{
		this.width = width;
		this.height = height;
	}

	public static SizeF3 empty() { return new SizeF3(0,0); }

    public float getWidth() {
        return width;
    }
    public float getHeight() {
        return height;
    }

	public void setWidth(float width)
	{
		this.width = width;
	}

	public void setHeight(float height)
	{
		this.height = height;
	}

	public boolean isEmpty()
	{
		return width == 0 && height == 0;
	}

	private float width;
	private float height;

	@Override
	public int hashCode()
	{
		// Each dimension is truncated to a whole number before the XOR, so 3.7 by 2.2 hashes to
		// 3^2=1; sizes equal under equals hash alike.
		return (int)((long)width ^ (long)height);
	}

	@Override
	public boolean equals(Object obj)
	{
		return obj instanceof SizeF3 ? sameSize(this, (SizeF3)obj) : false;
	}

	public static boolean sameSize(SizeF3 a, SizeF3 b)
	{
		// Two null references count as the same size; a single null does not.
		return a == b ? true : ((a != null && b != null) ? a.width == b.width && a.height == b.height : false);
	}
}
