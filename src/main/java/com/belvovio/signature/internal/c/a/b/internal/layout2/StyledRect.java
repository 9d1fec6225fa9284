/*
 * Holds a width, a height and a pen as plain fields. None of them is validated, and the pen stays
 * null until it is set.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

@SuppressWarnings("UnusedDeclaration")
public final class StyledRect extends AbstractHeader
{
	private int mWidth;

	public final int getWidth()
	{
		return mWidth;
	}

	public final void setWidth(int value)
	{
		mWidth = value;
	}

	private int mHeight;

	public final int getHeight()
	{
		return mHeight;
	}

	public final void setHeight(int value)
	{
		mHeight = value;
	}

	private Paint2 mPen;

	public final Paint2 getPen()
	{
		return mPen;
	}

	public final void setPen(Paint2 value)
	{
		mPen = value;
	}
}
