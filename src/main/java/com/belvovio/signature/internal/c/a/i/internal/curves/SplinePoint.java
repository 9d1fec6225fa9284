/*
 * A value object for one spline knot: x and y, the slope at the knot, the second derivative as
 * curvature and the third derivative as cubic, as CubicSpline.build fills them. Copying, cloning,
 * equality and hashing all go over the same five fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.curves;

import com.belvovio.signature.internal.c.a.i.internal.hashing.CloneableBase;

public class SplinePoint extends CloneableBase
{
	protected double x;
	protected double y;
	protected double slope;
	protected double curvature;
	protected double cubic;

	public void copyTo(SplinePoint dest)
	{
		dest.y = y;
		dest.slope = slope;
		dest.curvature = curvature;
		dest.cubic = cubic;
		dest.x = x;
	}

	public SplinePoint copy()
	{
		SplinePoint splinePoint = new SplinePoint();
		copyTo(splinePoint);
		return splinePoint;
	}

    private boolean equalValues(SplinePoint other)
	{
		// Uses exact double comparison, so a point with a NaN field is unequal even to its own
		// copy; equals returns true early only for the same reference.
		return (other.y == y && other.slope == slope && other.curvature == curvature &&
			other.cubic == cubic && other.x == x);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (!(obj instanceof SplinePoint))
		{
			return false;
		}
		SplinePoint other = (SplinePoint) obj;
        return equalValues(other);
    }

    public static boolean equalTo(SplinePoint left, SplinePoint right)
	{
		// left must be non-null; a null right gives false.
		return left.equals(right);
	}

    @Override
    public int hashCode()
	{
		// XORs the five raw bit patterns and keeps the low 32 bits.
		return (int)(Double.doubleToRawLongBits(y) ^ Double.doubleToRawLongBits(slope) ^
			Double.doubleToRawLongBits(curvature) ^ Double.doubleToRawLongBits(cubic) ^
			Double.doubleToRawLongBits(x));
	}

	@Override
	public Object Clone()
	{
		return copy();
	}

	@Override
	public void CloneTo(Object target)
	{
		copyTo((SplinePoint)target);
	}
}
