package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.path2.PathSink;

/**
 * EndArrowCap
 */
public class EndArrowCap extends TriangleCap
{
	/**
	 * EndArrowCap constructor.
	 * 
	 * @param size the size
	 * @param graphics the graphics
	 * @param firstPoint the first point
	 * @param secondPoint the second point
	 * @param thirdPoint the third point
	 * @param fourthPoint the fourth point
	 */
	public EndArrowCap(float size, PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint)
	{
		super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
	}

	/**
	 * Invokes begin
	 */
	@Override
	public void begin()
	{
		// The tip is at thirdPoint, pointing away from fourthPoint.
		computeCorners(this.fourthPoint, this.thirdPoint);
		// The wings are swapped in place. findHit crosses the same base line either way, so only
		// draw's order is affected.
		swap(this.wingLeft, this.wingRight);

		// Reverse iterators make the search and the trimming start from the tail of each side.
		this.startHit = findHit(this.endShape.getForward().reverseIterator());
		this.endHit = findHit(this.endShape.getReverse().reverseIterator());

		trimEnd(this.graphics.getLastContour().getForward(), this.startHit.getCount());
		trimEnd(this.graphics.getLastContour().getReverse(), this.endHit.getCount());
	}

	/**
	 * Invokes end
	 */
	@Override
	public void end()
	{
		if (this.startHit.getPoint() != null)
		{
			// The trimmed sides end at the base crossings. Each step is skipped when there is no
			// crossing.
			this.graphics.lineToSecondary(this.startHit.getPoint().getX(), this.startHit.getPoint().getY());
		}

		if (this.endHit.getPoint() != null)
		{
			this.graphics.lineToEnd(this.endHit.getPoint().getX(), this.endHit.getPoint().getY());
		}
	}

	/**
	 * Invokes draw
	 */
	@Override
	public void draw()
	{
		// Draws wing, tip, wing in the opposite wing order to StartArrowCap.
		this.graphics.moveToSecondary(this.wingLeft.getX(), this.wingLeft.getY());
		this.graphics.lineToSecondary(this.center.getX(), this.center.getY());
		this.graphics.lineToSecondary(this.wingRight.getX(), this.wingRight.getY());
	}
}
