/*
 * Caps the line end with the CircleCapBase circle placed from controlPoint1. prepare finds where
 * each side of the stored last subpath first meets the circle and trims that many items from the
 * back of the writer's last subpath. stroke then appends the two crossing points, and the
 * inherited fill draws the circle.
 */
package com.belvovio.signature.internal.c.a.s.internal.caps;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.stroke2.PathWriter;

public class ArrowCap
	extends CircleCapBase
{
	public ArrowCap(float radius, PathWriter lineStyle,
		PointF2 p1, PointF2 p2, PointF2 controlPoint1, PointF2 controlPoint2)
	{
		super(radius, lineStyle, p1, p2, controlPoint1, controlPoint2);
	}

	@Override
	public void prepare()
	{
		updateEndpoints(controlPoint2, controlPoint1);
		startTip = findIntersection(endSegment.getLeft().iterator());
        endTip = findIntersection(endSegment.getRight().iterator());

		skipLast(lineStyle.getLastSubPath().getLeft(), startTip.getCount());
		skipLast(lineStyle.getLastSubPath().getRight(), endTip.getCount());
	}

	@Override
	public void stroke()
	{
		// A side that never meets the circle adds nothing to the path.
		if (startTip.getPoint() != null)
			lineStyle.lineToFront(startTip.getPoint().getX(), startTip.getPoint().getY());
		if (endTip.getPoint() != null)
			lineStyle.quadTo(endTip.getPoint().getX(), endTip.getPoint().getY());
	}
}
