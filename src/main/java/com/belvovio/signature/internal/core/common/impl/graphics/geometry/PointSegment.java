/*
 * Holds a lone point (x, y) as a path segment, with no line or curve attached to it. The point can
 * be read, set, shifted by offset and copied, and copies carry only the coordinates, not the path
 * link.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.geometry;

/**
 * Represents segments that are lone 2D points.
 */
public class PointSegment implements MovableSegment
{
	private com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath path;
	private double x, y;

	public PointSegment(double x, double y)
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
		return new PointSegment(this.x, this.y);
	}

	/**
	 * Moves the point by the given deltas; e.g. (0, 0) offset by (4, -2) becomes (4, -2).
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
		return new PointSegment(x, y);
	}
}
