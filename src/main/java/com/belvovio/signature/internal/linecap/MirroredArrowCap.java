/*
 * End-side counterpart of the arrow cap. prepare computes points from pointFour toward pointThree,
 * finds hits for the starts of the two right-side lines and joins the path's two end lines there.
 * drawHeads then adds a line to the top hit and moves the second end line to the bottom hit, in
 * each case only when the hit has a point.
 */
package com.belvovio.signature.internal.linecap;

import com.belvovio.signature.internal.imaging.render.engine.graphics.style.StrokeStyle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;

public class MirroredArrowCap extends CircleShape
{

	public MirroredArrowCap(float size, StrokeStyle lineStyle, PointF2 oppositeTop, PointF2 endPoint, PointF2 topPoint, PointF2 centerPoint)
	{
		super(size, lineStyle, oppositeTop, endPoint, topPoint, centerPoint);
	}

	@Override public void prepare()
	{
		computeArrowPoints(pointFour, pointThree);

		topHit = findHit(rightSide.getFirst().getStart());
		bottomHit = findHit(rightSide.getSecond().getStart());

		joinEnd(path.getEndLines().getFirst(), topHit.getPosition());
		joinEnd(path.getEndLines().getSecond(), bottomHit.getPosition());
	}

	@Override public void drawHeads()
	{
		if (topHit.getPoint() != null)
			path.lineTo(topHit.getPoint().getX(), topHit.getPoint().getY());
		if (bottomHit.getPoint() != null)
			path.setSecondEnd(bottomHit.getPoint().getX(), bottomHit.getPoint().getY());
	}
}
