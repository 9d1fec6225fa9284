/*
 * Decides per call whether BaseRouter's corner routing applies: route runs it only when
 * exceedsMiterLimit reports false, and otherwise leaves the stroke element unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.connector;

import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path.PathState;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;

public class ConnectorRouter extends BaseRouter {
    public ConnectorRouter(Pen2 pen) {
        super(pen);
    }

    @Override
    public void route(PathBuilder builder, StrokeElement stroke, PointF2 connectionPoint, BoundingBox understanderBBox, boolean usePath1) {
        boolean useArc = exceedsMiterLimit(builder, builder.getPathState(), stroke, connectionPoint, understanderBBox, usePath1);
        if (!useArc) {
            super.route(builder, stroke, connectionPoint, understanderBBox, usePath1);
        }
    }

    /**
     * Only one side is tested: when canLeaveStart holds, the left/top offsets decide the result
     * and the end side is never examined, and the right/bottom offsets are used only when the
     * start side is refused. Returns false when neither side may be left, which sends the call on
     * to BaseRouter.
     */
    private boolean exceedsMiterLimit(PathBuilder builder, PathState pathState, StrokeElement stroke, PointF2 connectionPoint, BoundingBox understanderBBox, boolean usePath1) {
        float connStartX = pathState.start.getX();
        float connStartY = pathState.start.getY();
        float connX = connectionPoint.getX();
        float connY = connectionPoint.getY();
        float connEndX = pathState.end.getX();
        float connEndY = pathState.end.getY();
        BoundingBox bBox = stroke.bounds;
        if (canLeaveStart(builder, stroke, usePath1)) {
            return isClearOfObstacle(connEndX, connEndY, connStartX, connStartY, connX, connY, bBox.left, bBox.top, understanderBBox.left, understanderBBox.top, this.halfWidth);
        }
        if (canLeaveEnd(builder, stroke, usePath1)) {
            return isClearOfObstacle(connEndX, connEndY, connStartX, connStartY, connX, connY, bBox.right, bBox.bottom, understanderBBox.right, understanderBBox.bottom, this.halfWidth);
        }
        return false;
    }

    /**
     * True when the offset-edge intersection is invalid or lies farther than limit from the path
     * end. Example: with limit 20, a distance of 15 gives false, so BaseRouter sets that side's
     * two corners to the intersection; a distance of 30 gives true and nothing is routed.
     */
    private boolean isClearOfObstacle(float connEndX, float connEndY, float connStartX, float connStartY, float connX, float connY, float bBoxX1, float bBoxY1, float bBoxX2, float bBoxY2, float limit) {
        PointF2 intersectionPoint = computeIntersection(connEndX, connEndY, connStartX, connStartY, connX, connY, bBoxX1, bBoxY1, bBoxX2, bBoxY2);
        if (!GeometryUtil.isValid(intersectionPoint)) {
            return true;
        }
        float endpointIntersectionDistance = (float) GeometryUtil.distance(new PointF2(connEndX, connEndY), intersectionPoint);
        if (limit < endpointIntersectionDistance) {
            return true;
        }
        return false;
    }
}
