/*
 * Holds a curve segment as three points, (x1, y1), (x2, y2) and (x3, y3), each readable and
 * settable one coordinate at a time. The points can be shifted together by offset or duplicated.
 * Both copySegment and deepClone build a new segment from the six coordinates alone, so a copy has
 * no path attached.
 */
package com.belvovio.signature.internal.core.common.impl.graphics.geometry;

/**
 * Represents segments for curves.
 */
public class CurveSegment implements MovableSegment
{
	private com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath path;
	private double x1, y1, x2, y2, x3, y3;

	public CurveSegment(double x1, double y1, double x2, double y2, double x3, double y3)
	{
		this.x1 = x1;
		this.y1 = y1;
		this.x2 = x2;
		this.y2 = y2;
		this.x3 = x3;
		this.y3 = y3;
	}

	public final double getX1()
	{
		return this.x1;
	}

	public final void setX1(double value)
	{
		this.x1 = value;
	}

	public final double getY1()
	{
		return this.y1;
	}

	public final void setY1(double value)
	{
		this.y1 = value;
	}

	public final double getX2()
	{
		return this.x2;
	}

	public final void setX2(double value)
	{
		this.x2 = value;
	}

	public final double getY2()
	{
		return this.y2;
	}

	public final void setY2(double value)
	{
		this.y2 = value;
	}

	public final double getX3()
	{
		return this.x3;
	}

	public final void setX3(double value)
	{
		this.x3 = value;
	}

	public final double getY3()
	{
		return this.y3;
	}

	public final void setY3(double value)
	{
		this.y3 = value;
	}

	@Override
	public final MovableSegment copySegment()
	{
		return new CurveSegment(this.x1, this.y1, this.x2, this.y2, this.x3, this.y3);
	}

	/**
	 * Adds the same delta to every point, so the curve moves without changing shape; e.g.
	 * offset(2, -1) turns (0,0), (1,1), (2,0) into (2,-1), (3,0), (4,-1).
	 */
	@Override
	public final void offset(double x, double y)
	{
		this.x1 += x;
		this.y1 += y;
		this.x2 += x;
		this.y2 += y;
		this.x3 += x;
		this.y3 += y;
	}

	public final void setPath(com.belvovio.signature.internal.core.common.impl.graphics.segments.SegmentPath value)
	{
		this.path = value;
	}

	@Override
	public final Object deepClone()
	{
		return new CurveSegment(x1, y1, x2, y2, x3, y3);
	}
}
