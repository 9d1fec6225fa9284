/*
 * Mutable point with 16-bit x and y coordinates, convertible to PointF2 and Point3 and compared by
 * value.
 */
package com.belvovio.signature.internal.bitmap3;

import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Represents the x- and y-coordinates of a point.
 */
public class ShortPoint extends CopyableRecord
{
	private short x;
	private short y;

	public final short getX()
	{
		return x;
	}

	public final void setX(short value)
	{
		x = value;
	}

	public final short getY()
	{
		return y;
	}

	public final void setY(short value)
	{
		y = value;
	}

	public ShortPoint()
	{
		super();
	}

	public final PointF2 toPoint()
	{
		// Builds a PointF2 from the two shorts, which widen without loss.
		return new PointF2(x, y);
	}

	public final Point3 toPointF()
	{
		// Builds a Point3 from the same two coordinates.
		return new Point3(x, y);
	}

	public String toString()
	{
        return StringHelper.format("[X: {0}, Y: {1}]", new Object[] {x, y});
    }

	protected final boolean contentEquals(ShortPoint obj)
	{
		// Only x and y are compared; equals reaches this only for objects of exactly the same
		// runtime type.
		return x == obj.x && y == obj.y;
	}

	public boolean equals(Object obj)
	{
		if (ObjectExtensions.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectExtensions.referenceEquals(this, obj))
		{
			return true;
		}
		if (ObjectExtensions.getType(obj) != ObjectExtensions.getType(this))
		{
			return false;
		}
		return contentEquals((ShortPoint)obj);
	}

	public int hashCode()
	{
		// Each coordinate goes through Int16.hashCodeOf before the multiply-by-397-then-XOR mix.
		return Int16.hashCodeOf(x) * 397 ^ Int16.hashCodeOf(y);
	}
}
