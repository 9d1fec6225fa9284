/*
 * Shared helpers for the routers: a side test against the path flag, and the offset-edge
 * intersection that the corner and arc routers build on.
 */
package com.belvovio.signature.internal.c.a.s.internal.connector;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.LineSegment2;
import com.belvovio.signature.internal.c.a.s.internal.path.CurveFlattener;

abstract class RouterBase implements IRouter {
    /**
     * A left path accepts only Side.LEFT and any other path only Side.RIGHT; every other side
     * value is refused.
     */
    protected boolean isSideAllowed(LineSegment2.Side side, boolean isLeftPath) {
        return (isLeftPath && side == LineSegment2.Side.LEFT) || (!isLeftPath && side == LineSegment2.Side.RIGHT);
    }

    // Intersects the incoming edge shifted by the first offset with the outgoing edge shifted by the second offset.
    protected PointF2 computeIntersection(float startX, float startY, float connStartX, float connStartY, float connEndX, float connEndY, float bBoxLeft, float bBoxTop, float bBoxRight, float bBoxBottom) {
        // The first line runs from start minus the connStart vector to start, shifted by
        // (bBoxLeft, bBoxTop); the second runs from start to start plus the connEnd vector,
        // shifted by (bBoxRight, bBoxBottom). Callers check the result with GeometryUtil.isValid.
        float startDxAbs = (startX - connStartX) + bBoxLeft;
        float startDyAbs = (startY - connStartY) + bBoxTop;
        float connDxAbs = startX + bBoxLeft;
        float connDyAbs = startY + bBoxTop;
        float back = startX + bBoxRight;
        float back2 = startY + bBoxBottom;
        float fwdDxAbs = (startX + connEndX) + bBoxRight;
        float fwdDyAbs = (startY + connEndY) + bBoxBottom;
        float[] xy = new float[2];
        CurveFlattener.intersect(startDxAbs, startDyAbs, connDxAbs, connDyAbs, back, back2, fwdDxAbs, fwdDyAbs, xy, 0, 100000.0f);
        return new PointF2(xy[0], xy[1]);
    }
}
