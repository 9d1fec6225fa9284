package com.belvovio.signature.internal.c.a.b.internal.lineends;

import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.path2.PathSink;

/**
 * StartArrowCap
 */
public class StartArrowCap extends TriangleCap
{

	/**
	 * StartArrowCap constructor.
	 * 
	 * @param size the size
	 * @param graphics the graphics
	 * @param firstPoint the first point
	 * @param secondPoint the second point
	 * @param thirdPoint the third point
	 * @param fourthPoint the fourth point
	 */
	public StartArrowCap(float size, PathSink graphics, PointF2 firstPoint, PointF2 secondPoint, PointF2 thirdPoint, PointF2 fourthPoint)
	{
		super(size, graphics, firstPoint, secondPoint, thirdPoint, fourthPoint);
	}

	/**
	 * Invokes begin
	 */
	@Override
	public void begin()
	{
		// The arguments are reversed so the tip sits at firstPoint, pointing away from
		// secondPoint.
		computeCorners(this.secondPoint, this.firstPoint);

		// Both sides of the outline are searched on the snapshot, so these counts assume the live
		// contour still matches it.
		this.startHit = findHit(this.startShape.getForward().forwardIterator());
		this.endHit = findHit(this.startShape.getReverse().forwardIterator());

		// Removes from the start the items that lie inside the arrow on each side.
		trimStart(this.graphics.getFirstContour().getForward(), this.startHit.getCount());
		trimStart(this.graphics.getFirstContour().getReverse(), this.endHit.getCount());
	}

	/**
	 * Invokes end
	 */
	@Override
	public void end()
	{
		if (this.startHit.getPoint() != null)
		{
			// The two base crossings are joined with a move and a line. Each step is skipped when
			// its side had no crossing.
			this.graphics.moveTo(this.startHit.getPoint().getX(), this.startHit.getPoint().getY());
		}

		if (this.endHit.getPoint() != null)
		{
			this.graphics.lineTo(this.endHit.getPoint().getX(), this.endHit.getPoint().getY());
		}
	}

	/**
	 * Invokes draw
	 */
	@Override
	public void draw()
	{
		// Draws wing, wing, tip as a separate secondary figure.
		this.graphics.moveToSecondary(this.wingLeft.getX(), this.wingLeft.getY());
		this.graphics.lineToSecondary(this.wingRight.getX(), this.wingRight.getY());
		this.graphics.lineToSecondary(this.center.getX(), this.center.getY());
	}
}
