/*
 * Holds the point (x, y) that a move command sets as the new current point of a path. The point
 * can be read, set, shifted by offset and copied. Both copySegment and deepClone return a new
 * segment with the same coordinates and no path link.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.geometry;

/**
 * Represents segment of path that is really a part of the command that changes current point.
 */
public class MoveSegment implements MovableSegment
{
	private com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath path;
	private double x, y;

	public MoveSegment(double x, double y)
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
		return new MoveSegment(this.x, this.y);
	}

	/**
	 * The parameters shadow the fields, so the fields are reached through this; e.g. (1, 1) offset
	 * by (2, 3) becomes (3, 4).
	 */
	@Override
	public final void offset(double x, double y)
	{
		this.x += (x);
		this.y += (y);
	}

	@Override
	public final Object deepClone()
	{
		return new MoveSegment(x, y);
	}
}
