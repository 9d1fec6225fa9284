/*
 * Holds a straight-line path segment ending at point (x, y), and stores no start point itself. The
 * end point can be read, set, shifted by offset and copied, and copies carry only the coordinates,
 * not the path link.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.geometry;

/**
 * Represents segment of a path that is really a line to the point x, y.
 */
public class LineSegment2 implements MovableSegment
{
	private com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath path;
	private double x, y;

	public LineSegment2(double x, double y)
	{
		this.x = x;
		this.y = y;
	}

	public final double getX()
	{
		return this.x;
	}

	public final void setX(double value)
	{
		this.x = value;
	}

	public final double getY()
	{
		return this.y;
	}

	public final void setY(double value)
	{
		this.y = value;
	}

	public final void setPath(com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath value)
	{
		this.path = value;
	}

	@Override
	public final MovableSegment copySegment()
	{
		return new LineSegment2(this.x, this.y);
	}

	/**
	 * Shifts the end point by the given deltas; e.g. (5, 3) offset by (-5, 1) becomes (0, 4).
	 */
	@Override
	public final void offset(double x, double y)
	{
		this.x += x;
		this.y += y;
	}

	@Override
	public final Object deepClone()
	{
		return new LineSegment2(x, y);
	}
}
