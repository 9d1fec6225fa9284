/*
 * Mutable integer width and height pair with value equality: equals first rejects null, accepts
 * the same reference, then requires the exact same runtime type before comparing both fields, and
 * hashCode mixes the two fields.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.core.engine.slides.ms.System.ObjectUtils;

public class IntSize2 extends CopyableRecord
{
	private int width;

	public final int getWidth()
	{
		return width;
	}

	public final void setWidth(int value)
	{
		width = value;
	}

	private int height;

	public final int getHeight()
	{
		return height;
	}

	public final void setHeight(int value)
	{
		height = value;
	}

	public IntSize2()
	{
	}

	public IntSize2(int width, int height)
	{
		this.width = width;
		this.height = height;
	}

	public final Point3 toSizeF()
	{
		return new Point3(width, height);
	}

	public final PointF2 toSize()
	{
		return new PointF2(width, height);
	}

	protected final boolean valueEquals(IntSize2 other)
	{
		return width == other.width && height == other.height;
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		// Comparing runtime types means a subclass instance never equals a plain IntSize2, even
		// when width and height match.
		if (ObjectUtils.getType(obj) != ObjectUtils.getType(this))
		{
			return false;
		}
		return valueEquals((IntSize2)obj);
	}

	@Override
	public int hashCode()
	{
		// Multiplication binds before XOR, so for width 2 and height 3 this is 794 ^ 3 = 793;
		// large widths wrap silently in int arithmetic.
		return width * 397 ^ height;
	}
}
