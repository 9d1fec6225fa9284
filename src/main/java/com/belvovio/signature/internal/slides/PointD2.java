package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;

/**
 * Point with double coordinates. After construction, only copyTo can change it.
 */
class PointD2 extends CloneableBase
{
	/**
	 * Holds the X-coordinate of this PointD.
	 */
	private double x;

	public PointD2()
	{
	}

	public final double getX()
	{
		return x;
	}

	/**
	 * Holds the Y-coordinate of this PointD.
	 */
	private double y;

	public final double getY()
	{
		return y;
	}

	/**
	 * Initializes a new instance of the class <see cref="PointD"/> with the specified
	 * coordinates.
	 * 
	 * @param x
	 *            The horizontal position of the point.
	 * @param y
	 *            The vertical position of the point.
	 */
	public PointD2(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		// Prints at most one decimal, e.g. (2.34, 3.0) gives "X = 2.3 Y = 3".
		return StringHelper.format("X = {0:0.#} Y = {1:0.#}", new Object[]{Double.valueOf(x), Double.valueOf(y)});
	}


	public static PointF2 toPointF2(PointD2 source)
	{
		// Narrowing to float can lose precision for large or finely fractional values.
		return new PointF2((float)source.x, (float)source.y);
	}

	public static PointD2 fromPointF2(PointF2 source)
	{
		return new PointD2(source.getX(), source.getY());
	}

	// return v1 - v2 (the vector from v2 to v1)
	public static Vector2D subtract(PointD2 v1, PointD2 v2)
	{
		return new Vector2D(v1.getX() - v2.getX(), v1.getY() - v2.getY());
	}

	public void copyTo(PointD2 target)
	{
		target.x = x;
		target.y = y;
	}

	public PointD2 copy()
	{
		PointD2 dest = new PointD2();
		copyTo(dest);
		return dest;
	}

	/**
	 * Creates a new object that is a copy of the current instance.
	 * 
	 * @return A new object that is a copy of this instance.
	 */
	@Override
	public Object clone()
	{
		return copy();
	}
	
	private boolean equalsPoint(PointD2 target)
	{
		// Exact double comparison: a coordinate of NaN never equals another point's NaN.
		return target.x == this.x && target.y == this.y;
	}

	@Override
	public int hashCode()
	{
		return HashCodes.combine(this.x, this.y);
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

		if (!(obj instanceof PointD2))
		{
			return false;
		}

		return equalsPoint((PointD2)obj);
	}
	
	@Override
	public Object Clone()
	{
		return this.copy();
	}
	
	@Override
	public void CloneTo(Object target)
	{
		// The target must be a PointD2; any other type throws ClassCastException.
		copyTo((PointD2)target);
	}
}
