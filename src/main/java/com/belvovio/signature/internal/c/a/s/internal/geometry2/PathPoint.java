/*
 * Holds one x, y coordinate pair in double precision for path geometry. It supports value equality
 * and conversion to a float PointF2. Its copy and clone routes all go through copy and copyTo.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PathPoint extends CloneableBase
{
	private double x;
	
	public final double getX()
	{
		return this.x;
	}
	
	private double y;
	
	public final double getY()
	{
		return this.y;
	}
	
	/**
	 * Only NaN is rejected; infinities and negative values are accepted.
	 */
	public PathPoint(double x, double y)
	{
		if (DoubleUtils.isNaN(x))
		{
			throw new ArgumentOutOfRangeException("x");
		}
		if (DoubleUtils.isNaN(y))
		{
			throw new ArgumentOutOfRangeException("y");
		}
		this.x = x;
		this.y = y;
	}
	
	/**
	 * Returns lhs minus rhs per axis, so (5, 3) and (2, 1) give (3, 2).
	 */
	public static Vector2D difference(PathPoint lhs, PathPoint rhs)
	{
		return new Vector2D(lhs.getX() - rhs.getX(), lhs.getY() - rhs.getY());
	}
	
	@Override
	public String toString()
	{
		// Each coordinate shows at most one decimal place.
		return StringHelper.format("X = {0:0.#} Y = {1:0.#}",
				new Object[] { Double.valueOf(this.x), Double.valueOf(this.y) });
	}
	
	@Override
	public int hashCode()
	{
		// A fixed hash for every point keeps hashCode consistent with equals, whatever the
		// coordinates.
		return 23454;
	}
	
	final PointF2 toPointF()
	{
		// Narrows both coordinates to float, so precision beyond float is lost.
		return new PointF2((float) this.x, (float) this.y);
	}
	
	public void copyTo(PathPoint target)
	{
		// Overwrites both coordinates of an existing target in place.
		target.x = this.getX();
		target.y = this.getY();
	}
	
	public PathPoint copy()
	{
		PathPoint target = new PathPoint();
		this.copyTo(target);
		return target;
	}
	
	@Override
	public Object clone()
	{
		return this.copy();
	}
	
	private boolean equalsPoint(PathPoint other)
	{
		// Uses exact double comparison, so points differing by any rounding amount are unequal,
		// while 0.0 and -0.0 compare equal.
		return other.x == this.x && other.y == this.y;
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
		if (!(obj instanceof PathPoint))
		{
			return false;
		}
		return this.equalsPoint((PathPoint) obj);
	}
	
	@Override
	public Object Clone()
	{
		return this.copy();
	}
	
	@Override
	public void CloneTo(Object target)
	{
		// target must be a PathPoint; any other type fails the cast.
		this.copyTo((PathPoint) target);
	}
	
	public PathPoint()
	{
		this.x = 0.0;
		this.y = 0.0;
	}
	
}
