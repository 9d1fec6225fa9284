/*
 * Base for decorations drawn against an arc built from a radius and a transform. Each draw call
 * draws one segment for the root node. When a subclass reports a closed shape and the root has
 * children, it draws one segment per child instead. The node's origin, two vectors and control
 * point, plus a direction flag, go to the subclass's drawSegment. findIntersection lets subclasses
 * pick which of two arc intersections lies on the wanted side of the control direction.
 */
package com.belvovio.signature.internal.c.a.i.internal.shapes3;

import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.pathnodes.PathNode;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.Angles;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.ArcIntersector;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.LineSegment;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.geometry.options.PathOptions;
import com.belvovio.signature.internal.embedded.vendor.drawing.internal.decorations.Decoration;
import com.belvovio.signature.internal.stroke.PathConsumer;

import java.awt.geom.AffineTransform;

/**
 * Base class for arc shapes on the path consumer
 *
 */
public abstract class AbstractArcShape implements Decoration {
    /**
     * Created once by ArcIntersector.create from the constructor's radius and transform.
     */
    private final ArcIntersector arcCalculator;

    protected AbstractArcShape(float radius, AffineTransform transform) {
        this.arcCalculator = ArcIntersector.create(radius, transform);
    }

    @Override
    public void drawReversed(PathConsumer gateway, PathNode root, PathOptions options) {
        // isClosed returns false by default, so children are ignored and only the root is drawn
        // unless a subclass overrides it.
        if (isClosed() && root.hasChildren()) {
            for (PathNode item : root.getChildren()) {
                drawSegmentReversed(gateway, item);
            }
        } else {
            drawSegmentReversed(gateway, root);
        }
    }

    @Override
    public void drawForward(PathConsumer gateway, PathNode root, PathOptions options) {
        if (isClosed() && root.hasChildren()) {
            for (PathNode item : root.getChildren()) {
                drawSegmentForward(gateway, item);
            }
        } else {
            drawSegmentForward(gateway, root);
        }
    }

    protected boolean isClosed() {
        return false;
    }

    private void drawSegmentReversed(PathConsumer gateway, PathNode node) {
        drawSegment(gateway, node.origin.x(), node.origin.y(),
            node.vector.ax, node.vector.ay, node.vector.bx, node.vector.by,
            node.control.x(), node.control.y(), false);
    }

    private void drawSegmentForward(PathConsumer gateway, PathNode node) {
        drawSegment(gateway, node.origin.x(), node.origin.y(),
            node.vector.ax, node.vector.ay, node.vector.bx, node.vector.by,
            node.control.x(), node.control.y(), true);
    }

    protected abstract void drawSegment(PathConsumer gateway, float origX, float origY,
                                        float ax, float ay, float bx, float by,
                                        float cx, float cy, boolean isForward);

    protected FloatPoint findIntersection(float cx, float cy, boolean isForward) {
        FloatPoint intersection;
        // The segment runs from the local origin to the control point, so the arc is intersected
        // along the control direction.
        LineSegment segment = new LineSegment(new FloatPoint(0, 0), new FloatPoint(cx, cy));
        FloatPoint[] points = arcCalculator.intersect(segment);
        // The result must hold at least one point, and a second one whenever the swap below
        // applies.
        intersection = points[0];
        // Angle in degrees between the candidate point and the control direction.
        float angle = (float) Math.toDegrees(Angles.angleBetween(intersection.x(), intersection.y(), cx, cy));
        // Forward keeps the first point only when it lies strictly within 90 degrees of the
        // control direction, and reversed keeps it only otherwise; an angle of 30 keeps points[0]
        // forward but switches to points[1] reversed, and exactly 90 switches forward.
        if (isForward && (-90 >= angle || angle >= 90)
            || !isForward && (-90 < angle && angle < 90)) {
            intersection = points[1];
        }
        return intersection;
    }
}
