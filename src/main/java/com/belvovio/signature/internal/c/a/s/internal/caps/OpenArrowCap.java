/*
 * Circle-based cap at the line start. prepare places the circle from startPoint, finds where each
 * side of the stored first subpath meets it, and trims those counts from the front of the writer's
 * first subpath. stroke moves to the first crossing and draws a line to the second, and fill is
 * the inherited circle.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

public class OpenArrowCap
	extends CircleCapBase
{
	public OpenArrowCap(float radius, PathWriter lineStyle,
		PointF2 p1, PointF2 p2, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		super(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);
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
}
