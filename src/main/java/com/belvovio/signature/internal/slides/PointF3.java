package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.paths.HashCodes;
import com.belvovio.signature.internal.util2.CloneableBase;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

/**
 Represents the x-coordinate and y-coordinate of a point.

*/
class PointF3 extends CloneableBase
{
	public PointF3()
	{
	}

	/**
	 The X-coordinate of the point.

	*/
	public float pointX;

	/**
	 The Y-coordinate of the point.

	*/
	public float pointY;

	/**
	 Copies the current point to the specified destination point.

	*/
	public void copyTo(PointF3 destination)
	{
		destination.pointX = pointX;
		destination.pointY = pointY;
	}

	public PointF3 copy()
	{
		PointF3 destination = new PointF3();
		copyTo(destination);
		return destination;
	}

	/**
	 * clone and Clone both return an independent copy made through copyTo.
	 */
	@Override
	public Object clone()
	{
		return this.copy();
	}

	/**
	 * Exact float comparison: NaN never equals itself, and 0.0 equals -0.0.
	 */
	private boolean equalsPoint(PointF3 other)
	{
		return other.pointX == pointX
			&& other.pointY == pointY;
	}

	@Override
	public int hashCode()
	{
		// The fields are public and mutable, so the hash changes with them. Do not change a point
		// while it is used as a hash key.
		return HashCodes.combine(pointX, pointY);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (ObjectUtils.referenceEquals(null, obj)) return false;
		if (ObjectUtils.referenceEquals(this, obj)) return true;
		if (!(obj instanceof PointF3))
		{
			return false;
		}
		return equalsPoint((PointF3)obj);
	}

	@Override
	public Object Clone()
	{
		return this.copy();
	}

	@Override
	public void CloneTo(Object dest)
	{
		copyTo((PointF3)dest);
	}

}
