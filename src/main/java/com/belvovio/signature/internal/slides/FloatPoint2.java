/*
 * Holds a float point that cannot change after construction; the constructor takes y before x, and
 * the setters are private.
 */
package com.belvovio.signature.internal.slides;

class FloatPoint2
{
	public FloatPoint2(float y, float x)
	{
		setY(y);
		setX(x);
	}

	private float y;
	public final float getY()
	{
		return y;
	}
	private void setY(float value)
	{
		y = value;
	}

	private float x;
	public final float getX()
	{
		return x;
	}
	private void setX(float value)
	{
		x = value;
	}
}
