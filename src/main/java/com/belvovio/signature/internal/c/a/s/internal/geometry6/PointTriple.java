/*
 * Three owned points that BezierSegment.toPath fills as start, averaged control and end. The write
 * setters copy coordinates into the existing points instead of storing the arguments. The first
 * point has a setter but no getter. copyTo, duplicate and the clone methods produce instances that
 * share no point objects, and equals compares all three point values.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class PointTriple extends com.belvovio.signature.internal.util2.CloneableBase
{
	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF first = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF();
	public final void writeFirst(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		// Copies values into the owned point, so changing the argument later leaves this triple
		// unchanged.
		value.copyTo(first);
	}

	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF second = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF();
	public final com.belvovio.signature.internal.c.a.s.internal.drawing.PointF getSecond()
	{
		return second;
	}
	public final void writeSecond(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		value.copyTo(second);
	}

	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF third = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF();
	public final com.belvovio.signature.internal.c.a.s.internal.drawing.PointF getThird()
	{
		return third;
	}
	public final void writeThird(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		value.copyTo(third);
	}

	/**
	 * Copies into the target's existing points, so the target must be non-null.
	 */
	public void copyTo(PointTriple target)
	{
		this.first.copyTo(target.first);
		this.second.copyTo(target.second);
		this.third.copyTo(target.third);
	}

	/**
	 * The copy shares no points with this instance, because copyTo writes values into the fresh
	 * instance's points.
	 */
	public PointTriple duplicate()
	{
		PointTriple cloned = new PointTriple();
		this.copyTo(cloned);
		return cloned;
	}

	@Override
	public Object clone()
	{
		return this.duplicate();
	}

	/**
	 * True only when first, second and third each match under ObjectUtils.safeEquals.
	 */
	private boolean sameAs(PointTriple another)
	{
		return ObjectUtils.safeEquals(another.first, first) && ObjectUtils.safeEquals(another.second, second) && ObjectUtils.safeEquals(another.third, third);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Rejects null, then takes the reference shortcut, then checks the type, and only then
		// compares points.
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof PointTriple))
		{
			return false;
		}
		return sameAs((PointTriple) obj);
	}

	@Override
	public Object Clone()
	{
		return this.duplicate();
	}

	@Override
	public void CloneTo(Object target)
	{
		// A target of any other type makes this cast throw ClassCastException.
		copyTo((PointTriple)target);
	}
}
