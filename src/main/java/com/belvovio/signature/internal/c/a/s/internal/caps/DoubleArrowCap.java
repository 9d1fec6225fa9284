/*
 * Draws a double-arrow cap at the line start using members inherited from ExifReader. prepare
 * calls its updateEndpoints from endPoint toward startPoint, searches each side of the stored
 * first subpath, and trims the found counts from the front of the writer's first subpath. stroke
 * starts the path at the crossings, and fill adds the arrow points.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

public class DoubleArrowCap
	extends ExifReader
{
	public DoubleArrowCap(float radius, PathWriter lineStyle,
		PointF2 startPoint, PointF2 endPoint, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		super(radius, lineStyle, startPoint, endPoint, controlPoint1, controlPoint2);
	}

	@Override
	public void prepare()
	{
		updateEndpoints(endPoint, startPoint);
		startTip = findIntersection(startSegment.getLeft().iterator());
		endTip = findIntersection(startSegment.getRight().iterator());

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
		// Only leftPoint is attached at the back; the other three points extend the front.
		lineStyle.lineToBack(leftPoint.getX(), leftPoint.getY());
		lineStyle.lineToFront(rightPoint.getX(), rightPoint.getY());
		lineStyle.lineToFront(base.getX(), base.getY());
		lineStyle.lineToFront(center.getX(), center.getY());
	}
}
