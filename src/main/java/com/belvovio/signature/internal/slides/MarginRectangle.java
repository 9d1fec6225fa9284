/*
 * A rectangle that also carries a left and a top inset, copied from the width and height of the
 * size given to the constructor and only readable afterwards.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.internal.drawing8.SizeF2;

class MarginRectangle extends RectangleF2
{
	private final float insetLeft;

	public final float getLeftInset()
	{
		return insetLeft;
	}
	private final float insetTop;

	public final float getTopInset()
	{
		return insetTop;
	}
	public MarginRectangle(float x, float y, float width, float height, SizeF2 insets)
	{
		super(x, y, width, height);
		insetLeft = insets.getWidth();
		insetTop = insets.getHeight();
	}
}
