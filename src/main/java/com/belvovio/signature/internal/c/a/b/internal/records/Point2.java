/*
 * Float-based record that holds an x and y float pair, both zero until set, plus a read-only view
 * of bit 13.
 */
package com.belvovio.signature.internal.c.a.b.internal.records;

public class Point2 extends AbstractFloatBase
{
	private float x;
	private float y;
	public Point2(Register h)
	{
		super(h);
	}

	public final boolean isBit13Set()
	{
		return this.isBitSet(13);
	}

	public final float getX()
	{
		return x;
	}

	public final void setX(float value)
	{
		x = value;
	}

	public final float getY()
	{
		return y;
	}

	public final void setY(float value)
	{
		y = value;
	}
}
