/*
 * Shared base for stroke end caps. It keeps the cap radius, the PathWriter being built, the
 * writer's first and last subpaths as read at construction, and copies of four points. A
 * subclass's prepare uses findIntersection to find where one side of a stored subpath first
 * crosses a cap edge. It then passes the returned count to skipFirst or skipLast, which drops the
 * items the cap will cover from the writer's own subpath. stroke and fill then append the crossing
 * points and the cap shape.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathSegments;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.StrokeItem;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.SubPath;

import java.util.Iterator;

public abstract class AbstractCap
	implements Cap
{
	protected float radius;
	protected PathWriter lineStyle;
	protected SubPath startSegment;
	protected SubPath endSegment;
	protected PointF2 startPoint;
	protected PointF2 endPoint;
	protected PointF2 controlPoint1;
	protected PointF2 controlPoint2;

	protected AbstractCap(float radius, PathWriter lineStyle, PointF2 startPoint,
			PointF2 endPoint, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		this.radius = radius;
		this.lineStyle = lineStyle;
		// Subclasses search these stored subpaths and trim the ones reached through lineStyle, so
		// both ends are read here, before any prepare call.
		this.startSegment = lineStyle.getFirstSubPath().copy();
		this.endSegment = lineStyle.getLastSubPath().copy();
		this.startPoint = startPoint.copy();
		this.endPoint = endPoint.copy();
		this.controlPoint1 = controlPoint1.copy();
		this.controlPoint2 = controlPoint2.copy();
	}

	protected IntersectionResult findIntersection(
		PointF2 start1, PointF2 end1, Iterator<StrokeItem> iterator)
	{
		PointF2 intersection = null;
		int count = 0;
		PointF2 previous = null;
		while (intersection == null && iterator.hasNext())
		{
			count++;
			PointF2 current = iterator.next().toPoint();
			// Items whose toPoint is null still add to count, but they neither form nor break a
			// segment, so the next non-null point joins the last one seen.
			if (current != null)
			{
				if (previous != null)
				{
					intersection = lineIntersection(start1, end1, previous, current);
				}
				previous = current;
			}
		}
		// With points A, B, C crossing on B to C, count reaches 3 and 2 is returned, so trimming
		// removes A and B and keeps C. With no crossing, every consumed item is counted.
		return new IntersectionResult(intersection, intersection == null ? count : count - 1);
	}
	
	protected void skipFirst(PathSegments segments, int count)
	{
		skip(segments.iterator(), count);
	}
	
	protected void skipLast(PathSegments segments, int count)
	{
		skip(segments.descendingIterator(), count);
	}
	
	// Removes up to count items from the iterator's side of the segments.
	private void skip(Iterator<StrokeItem> iterator, int count)
	{
		for (int i = 0; iterator.hasNext() && i < count; i++)
		{
			iterator.next();
			iterator.remove();
		}
	}

	/**
	 * Scales the vector to the given length; for example (3,4) with length 10 gives (6,8).
	 */
	public static PointF2 normalize(PointF2 vector, float length)
	{
		float scale = length / (float)Math.sqrt(vector.getX() * vector.getX() + vector.getY() * vector.getY());
		return new PointF2(vector.getX() * scale, vector.getY() * scale);
	}

	/**
	 * Solves start1 + t(end1 - start1) = start2 + u(end2 - start2), and a hit needs both t and u
	 * in [0,1]. For (0,0)-(2,0) against (1,-1)-(1,1), denom is -4 and t and u are 0.5, giving
	 * (1,0).
	 */
	public static PointF2 lineIntersection(PointF2 start1, PointF2 end1,
		PointF2 start2, PointF2 end2)
	{
		float denom = (start1.getX() - end1.getX()) * (end2.getY() - start2.getY()) - (start1.getY() - end1.getY()) * (end2.getX() - start2.getX());
		float tNum = (start1.getX() - start2.getX()) * (end2.getY() - start2.getY()) - (start1.getY() - start2.getY()) * (end2.getX() - start2.getX());
		float uNum = (start1.getX() - end1.getX()) * (start1.getY() - start2.getY()) - (start1.getY() - end1.getY()) * (start1.getX() - start2.getX());

		// A near-zero denominator means parallel or collinear segments, which are reported as no
		// crossing.
		if (Math.abs(denom) < 0.0001) return null;

		float t = tNum / denom;
		float u = uNum / denom;

		if (!(0 <= t && t <= 1 && 0 <= u && u <= 1)) return null;

		return new PointF2(
			start1.getX() + t * (end1.getX() - start1.getX()),
			start1.getY() + t * (end1.getY() - start1.getY()));
	}

	/**
	 * Exchanges the coordinates in place, so every holder of either object sees the change. The
	 * temporary keeps a's values after a has been overwritten.
	 */
	protected void swapPoints(PointF2 a, PointF2 b)
	{
		PointF2 copy = new PointF2(a.getX(), a.getY());
		a.setX(b.getX());
		a.setY(b.getY());
		b.setX(copy.getX());
		b.setY(copy.getY());
	}

	/**
	 * point is null when nothing crossed, and count is how many items to trim.
	 */
	protected static class IntersectionResult
	{
		private PointF2 point;
		private int count;

		public IntersectionResult(PointF2 point, int count)
		{
			this.point = point;
			this.count = count;
		}

		public PointF2 getPoint()
		{
			return point;
		}

		public int getCount()
		{
			return count;
		}
	}
}
