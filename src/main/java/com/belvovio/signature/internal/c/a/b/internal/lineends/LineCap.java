package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.path2.PathSink;
import com.belvovio.signature.internal.path2.PathStep;
import com.belvovio.signature.internal.imaging.render.engine.internal.path2.SegmentList;
import com.belvovio.signature.internal.path2.StrokeItem;

import java.util.Iterator;

/**
 * LineCap
 */
public abstract class LineCap implements Renderable
{
	protected float size;

	protected PathSink graphics;

	protected PathStep startShape;

	protected PathStep endShape;

	protected PointF2 firstPoint;

	protected PointF2 secondPoint;

	protected PointF2 thirdPoint;

	protected PointF2 fourthPoint;

	/**
	 * LineCap constructor.
	 * 
	 * @param size    the size
	 * @param graphics the graphics
	 * @param firstPoint the first point
	 * @param secondPoint the second point
	 * @param thirdPoint the third point
	 * @param fourthPoint the fourth point
	 */
	protected LineCap(float size, PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint)
	{
		this.size = size;
		this.graphics = graphics;

		// Snapshots of the first and last contours. Hit searches run on these copies while
		// trimming edits the live contours in graphics.
		startShape = graphics.getFirstContour().copy();
		endShape = graphics.getLastContour().copy();
		// Each point is copied, so the cap keeps its own point objects apart from the caller's.
		this.firstPoint = firstPoint.copy();
		this.secondPoint = secondPoint.copy();
		this.thirdPoint = thirdPoint.copy();
		this.fourthPoint = fourthPoint.copy();
	}

	/**
	 * Search hit
	 * 
	 * @param p1 the start of the cutting segment
	 * @param p2 the end of the cutting segment
	 * @param iterator the iterator
	 */
	protected CapHit searchHit(PointF2 p1, PointF2 p2, Iterator<StrokeItem> iterator)
	{
		// Tests each pair of consecutive non-null end points against p1-p2 and stops at the first
		// crossing. Null end points are skipped and do not break the chain.
		PointF2 hit = null;
		int index = 0;
		PointF2 prevSeg = null;

		while (hit == null && iterator.hasNext())
		{	
			index++;
			PointF2 segPoint = iterator.next().getEndPoint();

			if (segPoint != null)
			{
				if (prevSeg != null)
				{
					hit = LineCap.segmentIntersection(p1, p2, prevSeg, segPoint);
				}

				prevSeg = segPoint;
			}
		}

		// The count is the number of items to trim. With end points A, B, C and a hit on B-C,
		// index is 3 and the count is 2, so C's item survives. With no hit, every visited item is
		// counted.
		return new CapHit(hit, hit == null ? index : index - 1);
	}

	/**
	 * Trim start
	 * 
	 * @param shape the shape
	 * @param points the points
	 */
	protected void trimStart(SegmentList shape, int points)
	{
		Iterator<StrokeItem> iterator = shape.forwardIterator();

		removePoints(iterator, points);
	}

	/**
	 * Trim end
	 * 
	 * @param shape the shape
	 * @param points the points
	 */
	protected void trimEnd(SegmentList shape, int points)
	{
		// The reverse iterator makes the count apply from the tail of the list.
		Iterator<StrokeItem> iterator = shape.reverseIterator();

		removePoints(iterator, points);
	}

	/**
	 * Remove points
	 * 
	 * @param iterator the iterator
	 * @param count the count
	 */
	private void removePoints(Iterator<StrokeItem> iterator, int count)
	{
		int index = 0;

		// Removes at most count items and stops early when the list runs out.
		while (iterator.hasNext() && index < count)
		{
			iterator.next();
			iterator.remove();
			index++;
		}
	}

	/**
	 * Scale vector.
	 * 
	 * @param pt the pt
	 * @param size the size
	 */
	public static PointF2 scaleVector(PointF2 pt, float size)
	{
		// Rescales pt to length size. For example, (3,4) with size 10 gives a factor of 2 and
		// returns (6,8). A zero vector gives a non-finite factor.
		float factor = size / (float) Math.sqrt(pt.getX() * pt.getX() + (pt.getY() * pt.getY()));
		return new PointF2(pt.getX() * factor, pt.getY() * factor);
	}

	/**
	 * Intersection point of the segments p1-p2 and p3-p4, or null if they do not cross.
	 * 
	 * @param p1 the p 1
	 * @param p2 the p 2
	 * @param p3 the p 3
	 * @param p4 the p 4
	 */
	public static PointF2 segmentIntersection(PointF2 p1, PointF2 p2, PointF2 p3, PointF2 p4)
	{
		// The divisor is the cross product of the two directions. Near zero means the segments are
		// parallel or collinear, which is reported as no crossing.
		float divisor = (p1.getX() - p2.getX()) * (p4.getY() - p3.getY()) - (p1.getY() - p2.getY()) * (p4.getX() - p3.getX());
		float uA = (p1.getX() - p3.getX()) * (p4.getY() - p3.getY()) - (p1.getY() - p3.getY()) * (p4.getX() - p3.getX());
		float uB = (p1.getX() - p2.getX()) * (p1.getY() - p3.getY()) - (p1.getY() - p2.getY()) * (p1.getX() - p3.getX());

		if (Math.abs(divisor) < 0.0001) { return null; }

		uA /= divisor;
		uB /= divisor;

		// uA and uB are positions along each segment. Both must lie in [0,1], endpoints included,
		// for the crossing to lie on both segments.
		if (0 <= uA && uA <= 1 && 0 <= uB && uB <= 1)
		{
			return new PointF2(p1.getX() + (uA * (p2.getX() - p1.getX())), p1.getY() + (uA * (p2.getY() - p1.getY())));
		}

		return null;
	}

	/**
	 * Swaps two points
	 * 
	 * @param from the first point
	 * @param to the second point
	 */
	protected void swap(PointF2 from, PointF2 to)
	{
		// Swaps in place, so every holder of either reference sees the exchange.
		PointF2 tmp = new PointF2(from.getX(), from.getY());
		from.setX(to.getX());
		from.setY(to.getY());
		to.setX(tmp.getX());
		to.setY(tmp.getY());
	}

	/**
	 * CapHit
	 */
	protected static class CapHit
	{
		/**
		 * A null point means no crossing. The count is the number of stroke items to trim.
		 */
		private PointF2 point;

		private int count;

		/**
		 * CapHit constructor
		 * 
		 * @param point        the point
		 * @param count the points
		 */
		public CapHit(PointF2 point, int count)
		{
			this.point = point;
			this.count = count;
		}

		public PointF2 getPoint()
		{
			return this.point;
		}

		public int getCount()
		{
			return this.count;
		}
	}
}
