/*
 * Adds a round join of the given radius between the first-side offset of the current segment and
 * that of the next segment. The join is built from one or two cubic Béziers placed relative to the
 * segment start. offsetSegment drops zero or nearly equal offsets and mirrors them for the other
 * side, offsetJoin splits turns wider than 90 degrees, and cubicSegment emits each arc piece to
 * the outliner.
 */
package com.belvovio.signature.internal.path.routing;

import com.belvovio.signature.internal.c.a.b.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.OutlineStroker;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.ShapeLayout;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.StrokeSegment;
import com.belvovio.signature.internal.core.common.engine.internal.margins.Rect2;

public class RoundJoinStroker extends StrokeBase {
    /**
     * Compared with the squared distance between the two offsets, not with the distance itself.
     */
    private static final float tolerance = 0.015258789F;
    private float radius;

    public RoundJoinStroker(float radius) {
        this.radius = radius;
    }

    public void stroke(OutlineStroker firstOutliner, StrokeSegment currentSegment, PointF2 endPoint, Rect2 invertType, boolean adjoin)
    {
        offsetSegment(firstOutliner, firstOutliner.getSharedState(), currentSegment, invertType, adjoin, RoundJoinStroker.tolerance);
    }

    private void offsetSegment(OutlineStroker firstOutliner, ShapeLayout shapeData, StrokeSegment segment, Rect2 invertType, boolean adjoin, float tolerance)
    {
        float beforeX = shapeData.start.getX();
        float beforeY = shapeData.start.getY();
        float endX = segment.rightTracker.left;
        float endY = segment.rightTracker.top;
		float inverseX = invertType.left;
		float inverseY = invertType.top;
		// A zero offset has no direction to join from, so nothing is emitted.
		if(endX == 0 && endY == 0 || inverseX == 0 && inverseY == 0)
		{
			return;
		}
		float deltaX = endX - inverseX;
		float deltaY = endY - inverseY;
        if(deltaX * deltaX + deltaY * deltaY < tolerance)
		{
			return;
		}
		// For the other side, both offsets are negated so they point across the path.
		if(adjoin)
		{
			endX = -endX;
			endY = -endY;
			inverseX = -inverseX;
			inverseY = -inverseY;
		}

        offsetJoin(firstOutliner, segment, beforeX, beforeY, endX, endY, inverseX, inverseY, adjoin);
    }

    private void offsetJoin(OutlineStroker firstOutliner, StrokeSegment currentSegment, float beforeX, float beforeY, float endX, float endY, float inverseX, float inverseY, boolean adjoin)
    {
        // Use the relative angle to determine the drawn arc
        boolean side = !(endX * inverseX + endY * inverseY >= 0);
        switch (side ? 2 : 1)
        {
            case 1:
                cubicSegment(firstOutliner, currentSegment, beforeX, beforeY, endX, endY, inverseX, inverseY, adjoin);
                break;
            case 2:
                float deltaX = inverseY - endY;
                float deltaY = endX - inverseX;
                float lenght = (float)Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                // The chord's perpendicular, scaled to radius, gives the midpoint. For example,
                // offsets (r,0) and (-r,0) give (0,2r) of length 2r, so move is (0,r) and the arcs
                // run (r,0) to (0,r) to (-r,0).
                float moveX = deltaX * (radius / lenght);
                float moveY = deltaY * (radius / lenght);
                if(adjoin)
                {
                    moveX = -moveX;
                    moveY = -moveY;
                }
                cubicSegment(firstOutliner, currentSegment, beforeX, beforeY, endX, endY, moveX, moveY, adjoin);
                cubicSegment(firstOutliner, currentSegment, beforeX, beforeY, moveX, moveY, inverseX, inverseY, adjoin);
                break;
        }
    }

    private void cubicSegment(OutlineStroker firstOutliner, StrokeSegment currentSegment, float beforeX, float beforeY, float cX, float cY, float nX, float nY, boolean adjoin)
	{
		// With both vectors of length radius, d13 is half the cosine of the angle θ between them.
		// coef then reduces to 4/3·tan(θ/4), the usual cubic arc handle factor, so θ = 90° gives
		// d13 = 0 and coef ≈ 0.5523.
		float d13 = (cX * nX + cY * nY) / (2 * radius * radius);
		float coef = (float)(1.3333333333333333 * Math.sqrt(0.5d - d13) / (1 + Math.sqrt(d13 + 0.5d) ));
		if(adjoin)
			coef = -coef;
        float xEndPoint = beforeX + cX;
        float yEndPoint = beforeY + cY;
        float inverseX = beforeX + nX;
        float inverseY = beforeY + nY;
        // Handles lie along each offset rotated by 90 degrees and scaled by coef. adjoin flips
        // coef's sign, turning the rotation the other way.
        firstOutliner.cubicToSideWide(currentSegment, xEndPoint, yEndPoint, xEndPoint - coef * cY, yEndPoint + coef * cX, inverseX + coef * nY, inverseY - coef * nX, inverseX, inverseY, adjoin);
	}
}
