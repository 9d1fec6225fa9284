/*
 * Holds the four points of a cubic Bezier curve: start, two control points and end. Copies share
 * Point2 objects rather than duplicating them, and equality compares the four points.
 */
package com.belvovio.signature.internal.c.a.a.g.nodes;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.holders.TypedBase;

public class CurveSegment extends TypedBase
{
	private Point2 start;
	private Point2 control1;
	private Point2 control2;
	private Point2 end;

	public CurveSegment()
	{
		this.start = new Point2();
		this.control1 = new Point2();
		this.control2 = new Point2();
		this.end = new Point2();
	}
	
	/**
	 * Builds the cubic equivalent of a quadratic curve p0, p1, p2, with each control point two
	 * thirds of the way from an end point toward p1. Example: p0 (0,0), p1 (3,3), p2 (6,0) give
	 * controls (2,2) and (4,2).
	 */
	public CurveSegment(Point2 p0, Point2 p1, Point2 p2)
	{
		this.start = p0;
		this.control1 = new Point2(weightedAverage(p0.getX(), p1.getX()), weightedAverage(p0.getY(), p1.getY()));
		this.control2 = new Point2(weightedAverage(p2.getX(), p1.getX()), weightedAverage(p2.getY(), p1.getY()));
		this.end = p2;
    }

    private static double weightedAverage(double x, double cv)
	{
		return (x + 2*cv) / 3;
    }

    public Point2 getStart()
    {
        return start;
    }

    public void setStart(Point2 value)
    {
        this.start = value;
    }

    public Point2 getControl1()
    {
        return control1;
    }

    public void setControl1(Point2 value)
    {
        this.control1 = value;
    }

    public Point2 getControl2()
    {
        return control2;
    }

    public void setControl2(Point2 value)
    {
        this.control2 = value;
    }

    public Point2 getEnd()
    {
        return end;
    }

    public void setEnd(Point2 value)
    {
        this.end = value;
    }

	public void copyTo(CurveSegment o)
	{
		// Assigns the same Point2 references, so later changes to a point's coordinates show in
		// both segments. The setters still replace references independently.
		o.start = start;
		o.control1 = control1;
		o.control2 = control2;
		o.end = end;
	}
	
	public CurveSegment copy()
	{
		CurveSegment seg = new CurveSegment();
		copyTo(seg);
		return seg;
	}

	private boolean sameAs(CurveSegment o)
	{
		return ObjectUtil.areEqual(o.start, start) &&
		         ObjectUtil.areEqual(o.control1, control1) &&
		         ObjectUtil.areEqual(o.control2, control2) &&
		         ObjectUtil.areEqual(o.end, end);
	}
	
	@Override
	public boolean equals(Object obj)
	{
		// Null and other types are unequal; otherwise the four points are compared pairwise
		// through ObjectUtil.areEqual.
		if (ObjectUtil.referenceEquals(null, obj))
		    return false;
		if (ObjectUtil.referenceEquals(this, obj))
		    return true;
		if (!(obj instanceof CurveSegment))
		    return false;
		return sameAs((CurveSegment)obj);
	}
	
	@Override
	public int hashCode()
	{
		return control1.hashCode() | control2.hashCode() | end.hashCode() | start.hashCode();
	}

	@Override
	public Object Clone()
	{
		return copy();
	}
	
	@Override
	public void CloneTo(Object o)
	{
		copyTo((CurveSegment)o);
	}
}
