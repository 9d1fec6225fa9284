/*
 * Triangle cap at the line start, with its apex at startPoint and its base toward endPoint.
 * prepare searches each side of the stored first subpath from the front against the triangle's
 * base edge. It trims the found counts from the front of the writer's first subpath, stroke starts
 * the path at the crossings, and fill adds the triangle.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

public class ReversedDoubleArrowCap
	extends TriangleCapBase
{
	public ReversedDoubleArrowCap(float radius, PathWriter lineStyle,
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
		// The base corners keep the order updateEndpoints gave them.
		lineStyle.lineToBack(startPoint3.getX(), startPoint3.getY());
		lineStyle.lineToFront(endPoint3.getX(), endPoint3.getY());
		lineStyle.lineToFront(center.getX(), center.getY());
	}
}
