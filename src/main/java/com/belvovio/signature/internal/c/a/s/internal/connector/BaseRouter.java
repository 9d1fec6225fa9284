/*
 * Fills in the corner points of a stroke element where a path bends at a connection point, using
 * the pen's miter-limited half width as the reach limit. route hands the builder's path state and
 * the connection point to routeWithCorners, which asks canLeaveStart and canLeaveEnd whether each
 * side may be computed and calls computeCorners once per allowed side. computeCorners takes the
 * offset-edge intersection from RouterBase and, when that point lies farther than the limit from
 * the path end, clips it with the pen-shaped intersector through intersectOffset.
 */
package com.belvovio.signature.internal.c.a.s.internal.connector;

import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Intersector;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Line2;
import com.belvovio.signature.internal.bundled.imaging.slides.internal.outline.BoundingBox;
import com.belvovio.signature.internal.c.a.s.internal.path.PathBuilder;
import com.belvovio.signature.internal.c.a.s.internal.path.PathState;
import com.belvovio.signature.internal.c.a.s.internal.path.StrokeElement;

public class BaseRouter extends RouterBase {
    /**
     * Built once from halfWidth and the pen transform, and used by intersectOffset for every
     * corner this router clips.
     */
    private Intersector intersector;
    /**
     * Miter limit times half the pen width, so a width of 4 and a limit of 10 give 20;
     * computeCorners compares the end-to-intersection distance against this value.
     */
    protected float halfWidth;

    public BaseRouter(Pen2 pen) {
        this.halfWidth = pen.getMiterLimit() * (pen.getWidth() / 2.0f);
        this.intersector = Intersector.create(this.halfWidth, pen.getTransform().toAffineTransform());
    }

    @Override
    public void route(PathBuilder builder, StrokeElement stroke, PointF2 connectionPoint, BoundingBox understanderBBox, boolean usePath1) {
        routeWithCorners(builder, builder.getPathState(), stroke, connectionPoint, understanderBBox, usePath1);
    }

    private void routeWithCorners(PathBuilder builder, PathState pathState, StrokeElement stroke, PointF2 connectionPoint, BoundingBox understanderBBox, boolean usePath1) {
        PointF2[] corners;
        float connStartX = pathState.start.getX();
        float connStartY = pathState.start.getY();
        float connX = connectionPoint.getX();
        float connY = connectionPoint.getY();
        float connEndX = pathState.end.getX();
        float connEndY = pathState.end.getY();
        BoundingBox bBox = stroke.bounds;
        // Left corners use the stroke's left/top bounds with understanderBBox left/top as the two
        // offsets, and right corners below use right/bottom. Corners are stored only when both are
        // valid, so a failed intersection leaves the stroke's earlier corners as they were.
        if (canLeaveStart(builder, stroke, usePath1)) {
            corners = computeCorners(connEndX, connEndY, connStartX, connStartY, connX, connY, bBox.left, bBox.top, understanderBBox.left, understanderBBox.top, this.halfWidth);
            if (GeometryUtil.isValid(corners[0]) && GeometryUtil.isValid(corners[1])) {
                stroke.leftStart = corners[0];
                stroke.leftEnd = corners[1];
            }
        }
        if (canLeaveEnd(builder, stroke, usePath1)) {
            corners = computeCorners(connEndX, connEndY, connStartX, connStartY, connX, connY, bBox.right, bBox.bottom, understanderBBox.right, understanderBBox.bottom, this.halfWidth);
            if (GeometryUtil.isValid(corners[0]) && GeometryUtil.isValid(corners[1])) {
                stroke.rightStart = corners[0];
                stroke.rightEnd = corners[1];
            }
        }
    }

    /**
     * A degenerate segment is refused outright; with a single subpath the start side must also
     * match usePath1 through isSideAllowed.
     */
    protected boolean canLeaveStart(PathBuilder builder, StrokeElement stroke, boolean usePath1) {
        if (stroke.segment.isDegenerate()) {
            return false;
        }
        if (builder.isSingleSubpath() && !isSideAllowed(stroke.startSide, usePath1)) {
            return false;
        }
        return true;
    }

    /**
     * Unlike canLeaveStart, a degenerate segment allows this side; otherwise the same
     * single-subpath test is applied to endSide.
     */
    protected boolean canLeaveEnd(PathBuilder builder, StrokeElement stroke, boolean usePath1) {
        if (stroke.segment.isDegenerate()) {
            return true;
        }
        if (builder.isSingleSubpath() && !isSideAllowed(stroke.endSide, usePath1)) {
            return false;
        }
        return true;
    }

    /**
     * Both corners start as the raw intersection, so an invalid intersection comes back twice and
     * one within limit of the path end becomes a single shared corner. Example: with limit 20, a
     * distance of 15 returns the intersection for both corners, while a distance of 30 replaces
     * each with the clipped point from intersectOffset, or with the path end plus that side's
     * offset when the intersector finds nothing.
     */
    protected PointF2[] computeCorners(float connEndX, float connEndY, float connStartX, float connStartY, float connX, float connY, float bBoxX1, float bBoxY1, float bBoxX2, float bBoxY2, float limit) {
        PointF2 intersection = computeIntersection(connEndX, connEndY, connStartX, connStartY, connX, connY, bBoxX1, bBoxY1, bBoxX2, bBoxY2);
        PointF2 corner2Local = intersection;
        PointF2 corner1Local = intersection;
        if (GeometryUtil.isValid(intersection)) {
            PointF2 pathEndLocal = new PointF2(connEndX, connEndY);
            float endpointIntersectionDistance = (float) GeometryUtil.distance(pathEndLocal, intersection);
            if (limit < endpointIntersectionDistance) {
                corner1Local = intersectOffset(pathEndLocal, intersection, endpointIntersectionDistance, bBoxX1, bBoxY1);
                if (corner1Local == null) {
                    corner1Local = new PointF2(connEndX + bBoxX1, connEndY + bBoxY1);
                }
                corner2Local = intersectOffset(pathEndLocal, intersection, endpointIntersectionDistance, bBoxX2, bBoxY2);
                if (corner2Local == null) {
                    corner2Local = new PointF2(connEndX + bBoxX2, connEndY + bBoxY2);
                }
            }
        }
        return new PointF2[]{corner1Local, corner2Local};
    }

    /**
     * Works relative to end: p is the vector from end to the intersection, the intersector is
     * queried with a Line2 built from the offset point and p, and of the two returned points the
     * one nearer p is kept. That point is shifted back to absolute coordinates in place; if it
     * lands farther from end than distance, the intersection is returned instead, so a corner
     * never reaches past the miter point. Returns null when the intersector yields null.
     */
    private PointF2 intersectOffset(PointF2 end, PointF2 intersection, float distance, float offsetX, float offsetY) {
        PointF2 p = new PointF2(intersection.getX() - end.getX(), intersection.getY() - end.getY());
        PointF2[] ints = this.intersector.intersect(new Line2(new PointF2(offsetX, offsetY), p));
        if (ints != null) {
            PointF2 nearest = GeometryUtil.distance(ints[0], p) < GeometryUtil.distance(ints[1], p) ? ints[0] : ints[1];
            nearest.setX(nearest.getX() + end.getX());
            nearest.setY(nearest.getY() + end.getY());
            if (GeometryUtil.distance(end, nearest) > distance) {
                nearest = intersection;
            }
            return nearest;
        }
        return null;
    }
}
