/*
 * Holds a cubic Bezier curve as four points and flattens it into point triples. The three-argument
 * constructor builds the cubic from a quadratic (start, control, end). subdivide works on a copy
 * of the segment. collectLeaves halves that copy recursively with split, and toPath then reduces
 * each leaf to start, merged control and end. Getters return the stored PointF instances, while
 * setters and copyTo copy coordinates into points the segment already owns.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Array;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;

public class BezierSegment extends com.belvovio.signature.internal.util2.CloneableBase
{
	/**
	 * Cubic control coordinate from a quadratic one: (a + 2 * b) / 3.
	 */
	private static float blend(float a, float b)
	{
		// For a = 0 and b = 3 this returns (0 + 6) / 3 = 2, which is two thirds of the way from a
		// toward b.
		return (a + 2 * b)/3;
	}

	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF first = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF();
	public final com.belvovio.signature.internal.c.a.s.internal.drawing.PointF getFirst()
	{
		return first;
	}
	public final void setFirst(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		// Copies the coordinates into the existing point instead of keeping the argument, so later
		// changes to the argument do not reach this segment. The same holds for all four setters.
		value.copyTo(first);
	}

	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF second = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF();
	public final com.belvovio.signature.internal.c.a.s.internal.drawing.PointF getSecond()
	{
		return second;
	}
	public final void setSecond(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		value.copyTo(second);
	}

	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF third = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF();
	public final com.belvovio.signature.internal.c.a.s.internal.drawing.PointF getThird()
	{
		return third;
	}
	public final void setThird(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		value.copyTo(third);
	}

	private com.belvovio.signature.internal.c.a.s.internal.drawing.PointF fourth = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF();
	public final com.belvovio.signature.internal.c.a.s.internal.drawing.PointF getFourth()
	{
		return fourth;
	}
	public final void setFourth(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF value)
	{
		value.copyTo(fourth);
	}

	private static com.belvovio.signature.internal.c.a.s.internal.drawing.PointF midpoint(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF a, com.belvovio.signature.internal.c.a.s.internal.drawing.PointF b)
	{
		// Averages each coordinate, so (0, 0) and (4, 2) give (2, 1). The result is a new PointF.
		return new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF((a.getX() + b.getX())/2, (a.getY() + b.getY())/2);
	}

	public BezierSegment(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF a, com.belvovio.signature.internal.c.a.s.internal.drawing.PointF control, com.belvovio.signature.internal.c.a.s.internal.drawing.PointF b)
	{
		// Standard degree elevation. With a = (0, 0), control = (3, 3) and b = (6, 0), second
		// becomes (2, 2) and third becomes (4, 2). The end points are copied unchanged. The inner
		// points are replaced with new instances rather than copied into.
		a.copyTo(first);
		// (a + 2 * control) / 3
		second = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF(blend(a.getX(), control.getX()), blend(a.getY(), control.getY()));
		// (b + 2 * control) / 3
		third = new com.belvovio.signature.internal.c.a.s.internal.drawing.PointF(blend(b.getX(), control.getX()), blend(b.getY(), control.getY()));
		b.copyTo(fourth);
	}

	/**
	 * Leaves all four points as the default-constructed PointF instances from the field
	 * initializers.
	 */
	public BezierSegment()
	{
	}

	/**
	 * Writes into the target's existing points, so the target must be non-null. No point instance
	 * is shared between the two segments.
	 */
	public void copyTo(BezierSegment target)
	{
		this.first.copyTo(target.first);
		this.second.copyTo(target.second);
		this.third.copyTo(target.third);
		this.fourth.copyTo(target.fourth);
	}

	/**
	 * Copy that does not alias this segment's points, because copyTo writes values into the fresh
	 * instance's own points.
	 */
	public BezierSegment duplicate()
	{
		BezierSegment cloned = new BezierSegment();
		this.copyTo(cloned);
		return cloned;
	}

	@Override
	public Object clone()
	{
		return this.duplicate();
	}

	/**
	 * Two segments match only when all four points are equal under ObjectUtils.safeEquals,
	 * compared in order.
	 */
	private boolean sameAs(BezierSegment another)
	{
		return ObjectUtils.safeEquals(another.first, first) && ObjectUtils.safeEquals(another.second, second) && ObjectUtils.safeEquals(another.third, third) && ObjectUtils.safeEquals(another.fourth, fourth);
	}

	@Override
	public boolean equals(Object obj)
	{
		// Rejects null first, then takes the reference shortcut, then the type test. Only then are
		// the points compared.
		if (ObjectUtils.referenceEquals(null, obj))
		{
			return false;
		}
		if (ObjectUtils.referenceEquals(this, obj))
		{
			return true;
		}
		if (!(obj instanceof BezierSegment))
		{
			return false;
		}
		return sameAs((BezierSegment) obj);
	}

	@Override
	public Object Clone()
	{
		return this.duplicate();
	}

	@Override
	public void CloneTo(Object target)
	{
		// A target that is not a BezierSegment makes this cast throw ClassCastException.
		copyTo((BezierSegment)target);
	}

	/**
	 * Operates on a duplicate, so this segment is never modified by the subdivision.
	 */
	public final PointTriple[] subdivide()
	{
		return toPathArray(this.duplicate());
	}

	private static PointTriple[] toPathArray(BezierSegment segment)
	{
		List<BezierSegment> leaves = new List<BezierSegment>();

		// With detail 4, the first split gives 2 halves. Each half is recursed with detail 2 and
		// split again, and its two halves are stored, so 4 leaves result in start-to-end order.
		collectLeaves(segment.duplicate(), 4, leaves);

		// build array of paths
		PointTriple[] path = (PointTriple[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(PointTriple.class), leaves.size()));
		for (int i = 0; i < leaves.size(); i++)
		{
			// Leaves are converted in list order, so path[0] starts at the curve's first point and
			// the last entry ends at its fourth.
			toPath(leaves.get_Item(i).duplicate()).copyTo(path[i]);
		}

		return path;
	}

	private static PointTriple toPath(BezierSegment segment)
	{
		PointTriple path = new PointTriple();

		path.writeFirst(segment.getFirst().copy());
		// convert bezier segment to path segment
		path.writeSecond(midpoint(segment.getSecond().copy(), segment.getThird().copy()).copy());
		path.writeThird(segment.getFourth().copy());

		return path;
	}


	private static void collectLeaves(BezierSegment segment, int detail, List<BezierSegment> coll)
	{
		BezierSegment[] pair = split(segment.duplicate());

		// Above 2 the detail is halved and both halves recurse. At 2 or below the current halves
		// are stored, so each level multiplies the number of leaves by two.
		if (detail > 2)
		{
			// reduced detail
			detail = detail / 2;
			for (BezierSegment value : pair)
			{
				// recursive processing
				collectLeaves(value.duplicate(), detail, coll);
			}
		}
		else
		{
			for (BezierSegment value : pair)
			{
				coll.addItem(value.duplicate());
			}
		}
	}

	private static BezierSegment[] split(BezierSegment segment)
	{
		// De Casteljau split at t = 0.5. For points (0,0), (0,4), (4,4), (4,0): p10 = (0,2), p11 =
		// (2,4), p12 = (4,2), p20 = (1,3), p21 = (3,3) and mid = (2,3). The left half is then
		// (0,0), (0,2), (1,3), (2,3), and the right half is (2,3), (3,3), (4,2), (4,0).
		BezierSegment[] pair = (BezierSegment[]) Array.unboxing(Array.createInstance(TypeHelper.typeOf(BezierSegment.class), 2));

		com.belvovio.signature.internal.c.a.s.internal.drawing.PointF p10 = midpoint(segment.getFirst().copy(), segment.getSecond().copy()).copy();
		com.belvovio.signature.internal.c.a.s.internal.drawing.PointF p11 = midpoint(segment.getSecond().copy(), segment.getThird().copy()).copy();
		com.belvovio.signature.internal.c.a.s.internal.drawing.PointF p12 = midpoint(segment.getThird().copy(), segment.getFourth().copy()).copy();

		com.belvovio.signature.internal.c.a.s.internal.drawing.PointF p20 = midpoint(p10.copy(), p11.copy()).copy();
		com.belvovio.signature.internal.c.a.s.internal.drawing.PointF p21 = midpoint(p11.copy(), p12.copy()).copy();

		com.belvovio.signature.internal.c.a.s.internal.drawing.PointF mid = midpoint(p20.copy(), p21.copy()).copy();

		pair[0] = new BezierSegment();
		pair[0].setFirst(segment.getFirst().copy());
		pair[0].setSecond(p10.copy());
		pair[0].setThird(p20.copy());
		// subdivision point
		pair[0].setFourth(mid.copy());

		pair[1] = new BezierSegment();
		pair[1].setFirst(mid.copy());
		pair[1].setSecond(p21.copy());
		pair[1].setThird(p12.copy());
		pair[1].setFourth(segment.getFourth().copy());

		return pair;
	}
}
