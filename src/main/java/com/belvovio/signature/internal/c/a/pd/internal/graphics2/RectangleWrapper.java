/*
 * Holds a Rectangle2 and exposes its position and size through the BoundingBox getters, with
 * getValue returning the held rectangle itself.
 */
package com.belvovio.signature.internal.c.a.pd.internal.graphics2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.BoundingBox;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Copyable;

public class RectangleWrapper implements Copyable, BoundingBox
{
	/**
	 * The initializer runs before either constructor. The float constructor replaces this
	 * instance, and the Rectangle2 constructor uses it as the copy target.
	 */
	private Rectangle2 rect = new Rectangle2();

	public RectangleWrapper(float x, float y, float width, float height)
	{
			rect = new Rectangle2(x, y, width, height);
	}

	public RectangleWrapper(Rectangle2 rect)
	{
			// The parameter shadows the field, so this calls the argument's copyTo with the
			// field's own Rectangle2 instead of storing the caller's instance.
			rect.copyTo(this.rect);
	}

	public Rectangle2 getRect()
	{
			return rect;
	}

	@Override
	public float getX() { return rect.getX(); }
	@Override
	public float getY() { return rect.getY(); }
	@Override
	public float getWidth() { return rect.getWidth(); }
	@Override
	public float getHeight() { return rect.getHeight(); }

	@Override
	public Object getValue()
	{
		return getRect();
	}
}
