/*
 * Triangle cap at the line end, aimed from controlPoint2 toward controlPoint1. prepare walks each
 * side of the stored last subpath from its end and trims the found counts from the back of the
 * writer's last subpath. stroke and fill then add the crossings and the triangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

public class ReversedArrowCap
	extends TriangleCapBase
{
	public ReversedArrowCap(float radius, PathWriter lineStyle,
		PointF2 p1, PointF2 p2, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		super(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);
	}

	@Override
	public void prepare()
	{
		updateEndpoints(controlPoint2, controlPoint1);
        // Swapping the base corners changes which corner fill places at the back. The base-edge
        // search finds the same crossing in either order.
        swapPoints(startPoint3, endPoint3);
		startTip = findIntersection(endSegment.getLeft().descendingIterator());
        endTip = findIntersection(endSegment.getRight().descendingIterator());

		skipLast(lineStyle.getLastSubPath().getLeft(), startTip.getCount());
		skipLast(lineStyle.getLastSubPath().getRight(), endTip.getCount());
	}

	@Override
	public void stroke()
	{
		if (startTip.getPoint() != null)
			lineStyle.lineToFront(startTip.getPoint().getX(), startTip.getPoint().getY());
		if (endTip.getPoint() != null)
			lineStyle.quadTo(endTip.getPoint().getX(), endTip.getPoint().getY());
	}

	@Override
	public void fill()
	{
		lineStyle.lineToBack(startPoint3.getX(), startPoint3.getY());
		lineStyle.lineToFront(center.getX(), center.getY());
		lineStyle.lineToFront(endPoint3.getX(), endPoint3.getY());
	}
}
