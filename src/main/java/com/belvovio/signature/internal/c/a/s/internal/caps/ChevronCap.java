/*
 * Draws a chevron at the line start, using the arrow-body geometry aimed from endPoint toward
 * startPoint. prepare finds where the left side of the stored first subpath crosses
 * base-to-leftPoint and where the right side crosses base-to-rightPoint. It trims those counts
 * from the front of the writer's first subpath, and stroke starts the path at the crossings.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

public class ChevronCap
	extends ArrowBodyCapBase
{
	public ChevronCap(float radius, PathWriter lineStyle,
		PointF2 p1, PointF2 p2, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		super(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);
	}

	@Override
	public void prepare()
	{
		updateEndpoints(endPoint, startPoint);
		startTip = findIntersection(leftPoint, startSegment.getLeft().iterator());
		endTip = findIntersection(rightPoint, startSegment.getRight().iterator());

		skipFirst(lineStyle.getFirstSubPath().getLeft(), startTip.getCount());
		skipFirst(lineStyle.getFirstSubPath().getRight(), endTip.getCount());
	}

	@Override
	public void stroke()
	{
		if (startTip.getPoint() != null)
			lineStyle.moveTo(startTip.getPoint().getX(), startTip.getPoint().getY());
		if (endTip.getPoint() != null)
			lineStyle.lineTo(endTip.getPoint().getX(), endTip.getPoint().getY());
	}

	@Override
	public void fill()
	{
		// Only rightPoint is attached at the back. The front then gains the tip, the left corner
		// and finally base, in that order.
		lineStyle.lineToBack(rightPoint.getX(), rightPoint.getY());
		lineStyle.lineToFront(center.getX(), center.getY());
		lineStyle.lineToFront(leftPoint.getX(), leftPoint.getY());
		lineStyle.lineToFront(base.getX(), base.getY());
	}
}
