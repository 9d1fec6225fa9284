/*
 * Base for caps drawn as a circle of the cap radius. updateEndpoints fixes the circle from the
 * `to` point alone. findIntersection walks one outline side for the first segment that meets a
 * circle of that radius around center, and returns the trim count by the same rule as the
 * inherited search. fill appends the circle as four cubic curves.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.StrokeItem;

import java.util.Iterator;

public abstract class CircleCapBase
	extends AbstractCap
{
	protected PointF2 center;
	protected PointF2 edgePoint;
	protected IntersectionResult startTip;
	protected IntersectionResult endTip;

	protected CircleCapBase(float radius, PathWriter lineStyle,
		PointF2 startPoint, PointF2 endPoint, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		super(radius, lineStyle, startPoint, endPoint, controlPoint1, controlPoint2);
	}

	/**
	 * from is not read. center lies radius below `to` in y, and fill's circle passes through
	 * center while being centred on `to`.
	 */
	protected void updateEndpoints(PointF2 from, PointF2 to)
	{
		float x = to.getX();
		float y = to.getY();
		edgePoint = new PointF2(x, y);
		center = new PointF2(x, y - radius);
	}

	@Override
	public void fill()
	{
		// Bezier control distance for a quarter circle
		float kappa = 0.552284750F;
		// For radius 10, arc is about 5.52.
		float arc = radius * kappa;

		float cx = center.getX();
		float cy = center.getY();

		// Joins the back of the path to center, where the first curve starts.
		lineStyle.lineToBack(cx, cy);

		// The four curves end at (cx+r, cy+r), (cx, cy+2r), (cx-r, cy+r) and back at center,
		// making a full circle around (cx, cy+r).
		lineStyle.curveTo(cx, cy, cx + arc, cy, cx + radius, cy + radius - arc, cx + radius, cy + radius);
		lineStyle.curveTo(cx + radius, cy + radius, cx + radius, cy + radius + arc, cx + arc, cy + 2 * radius, cx, cy + 2 * radius);
		lineStyle.curveTo(cx, cy + 2 * radius, cx - arc, cy + 2 * radius, cx - radius, cy + radius + arc, cx - radius, cy + radius);
		lineStyle.curveTo(cx - radius, cy + radius, cx - radius, cy + radius - arc, cx - arc, cy, cx, cy);
	}

	protected IntersectionResult findIntersection(Iterator<StrokeItem> iterator)
	{
		PointF2 intersection = null;
		int count = 0;
		PointF2 previous = null;
		while (intersection == null && iterator.hasNext())
		{
			count++;
			PointF2 current = iterator.next().toPoint();
			// Unlike the inherited search, each toPoint result is used directly, and every item
			// after the first forms a segment with the one before it.
			if (previous != null)
			{
				PointF2[] points = intersectCircle(previous, current, center, radius);
				if (points.length > 0)
				{
					// When both crossings lie on the segment, the later array entry is kept. For
					// (0,0) to (10,0) against radius 2 around (5,0), that is (7,0) rather than
					// (3,0).
					intersection = points[points.length - 1];
				}
			}

			previous = current;
		}
		return new IntersectionResult(intersection, intersection == null ? count : count - 1);
	}

	/**
	 * Returns zero, one or two points from the quadratic in t, keeping only those on the segment,
	 * where -t lies in [0,1]. A negative discriminant gives an empty array, and exactly zero gives
	 * at most one point. A zero-length segment gives NaN roots, which lie on no segment.
	 */
	private static PointF2[] intersectCircle(PointF2 segStart, PointF2 segEnd,
		PointF2 circleCenter, float circleRadius)
	{
		float dx = segEnd.getX() - segStart.getX();
		float dy = segEnd.getY() - segStart.getY();
		float fx = circleCenter.getX() - segStart.getX();
		float fy = circleCenter.getY() - segStart.getY();

		float a = dx * dx + dy * dy;
		float b = dx * fx + dy * fy;
		float c = fx * fx + fy * fy - circleRadius * circleRadius;

		float halfB = b / a;
		float disc = halfB * halfB - c / a;

		if (disc < 0) return new PointF2[] { };

		// In that example a=100, b=50 and c=21, so halfB=0.5, disc=0.04 and root=0.2. That gives
		// t1=-0.3 and t2=-0.7, which yield (3,0) and (7,0).
		float root = (float)Math.sqrt(disc);

		float t1 = -halfB + root;
		float t2 = -halfB - root;

		PointF2 first = new PointF2(segStart.getX() - dx * t1, segStart.getY() - dy * t1);
		boolean onFirst = t1 <= 0 && t1 >= -1;
		if (disc == 0)
		{
			return onFirst ? new PointF2[] { first } : new PointF2[] { };
		}
		PointF2 second = new PointF2(segStart.getX() - dx * t2, segStart.getY() - dy * t2);
		boolean onSecond = t2 <= 0 && t2 >= -1;
		if (onFirst && onSecond) return new PointF2[] { first, second };
		if (onSecond) return new PointF2[] { second };
		return onFirst ? new PointF2[] { first } : new PointF2[] { };
	}
}
