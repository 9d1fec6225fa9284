/*
 * Computes the bounds of a path from its points, padded by half the outline width. With an
 * outline, it adds the tips of sharp corner joins and the transformed shapes of start and end
 * arrowheads. Without an outline, only the raw points count. Only the point loop sets found, so a
 * path with no points leaves found as it was.
 */
package com.belvovio.signature.internal.c.a.i.internal.bounds.impl;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathPointSpec;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxPathSpec;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.c.a.i.internal.bounds.BoundaryIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.codec.PathPointConverter;
import com.belvovio.signature.internal.support.io.Vector2F;
import com.belvovio.signature.internal.c.a.i.internal.geometry.AngleUtils;
import com.belvovio.signature.internal.array.SingleHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.internal.aggregates.Query;
import com.belvovio.signature.internal.c.a.i.internal.delegates.Delegates;

/**
 * Implements identification of bounds of the element of CmxPathSpec type.
 */
public class PathBoundaryIdentifier extends BoundaryIdentifier<CmxPathSpec> {
    public PathBoundaryIdentifier(CmxPathSpec spec) {
        super(spec);
    }

    /**
     * Calculate the bounds of this instance.
     *
     * @param outline The outline.
     * @param minPoint The minimum point.
     * @param maxPoint The maximum point.
     * @param found True, if it is found.
     */
    @Override
    public void accumulateBounds(CmxOutline outline, PointF[] minPoint, PointF[] maxPoint, boolean[] found) {
        // With no outline the stroke width is zero and the points are used exactly.
        float lineWidth = outline != null ? outline.getLineWidth() : 0;
        CmxPathPointSpec[] pathPoints = spec.getPoints();

        // expandMax lowers the minimum corner to (x - r, y - r) and expandMin raises the maximum
        // corner to (x + r, y + r), with r being half the line width. For example, width 2 around
        // point (5,5) covers 4..6 on both axes.
        for (CmxPathPointSpec pathPoint : pathPoints) {
            expandMax(minPoint, pathPoint.getX(), pathPoint.getY(), lineWidth);
            expandMin(maxPoint, pathPoint.getX(), pathPoint.getY(), lineWidth);
            found[0] = true;
        }

        if (outline == null) {
            return;
        }
        // Join extension only runs when the join type is zero. Any other join type relies on the
        // half-width padding alone.
        if (outline.getJoinType() == 0) {
            // The first and last points have only one neighbour and are skipped. Fewer than three
            // points means the loop body never runs.
            for (int i = 1, last = pathPoints.length - 1; i < last; i++) {
                CmxPathPointSpec current = pathPoints[i];
                if (!current.isClosedPath() &&
                        (current.getJumpType() == 2 || current.getJumpType() == 1)) {
                    // These join points widen the bounds without stroke padding and do not set
                    // found.
                    addJoinBounds(current, pathPoints[i - 1], pathPoints[i + 1], outline.getLineWidth(), minPoint, maxPoint);
                }
            }
        }

        // Arrowheads need a neighbouring point to get their direction, so single-point paths skip
        // them.
        if ((pathPoints.length > 1) && ((outline.getStartArrowhead() != null) || (outline.getEndArrowhead() != null))) {
            if (outline.getStartArrowhead() != null) {
                CmxPathPointSpec first = pathPoints[0];
                CmxPathPointSpec next = pathPoints[1];
                addArrowheadBounds(outline.getStartArrowhead(), outline.getLineWidth(), first, next, minPoint, maxPoint);
            }
            if (outline.getEndArrowhead() != null) {
                int n1 = pathPoints.length;
                CmxPathPointSpec last = pathPoints[n1 - 1];
                CmxPathPointSpec prev = pathPoints[n1 - 2];
                // The end arrowhead points from the second-to-last point toward the last point,
                // mirroring the start case.
                addArrowheadBounds(outline.getEndArrowhead(), outline.getLineWidth(), last, prev, minPoint, maxPoint);
            }
        }
    }

    private void addJoinBounds(CmxPathPointSpec curr, CmxPathPointSpec prev, CmxPathPointSpec next, float lineWidth,
                               PointF[] minPoint, PointF[] maxPoint) {

        Vector2F v1 = new Vector2F(prev.getX() - curr.getX(), prev.getY() - curr.getY());
        Vector2F v2 = new Vector2F(next.getX() - curr.getX(), next.getY() - curr.getY());
        // This is the angle between the two segments meeting at the current point. A NaN result,
        // such as from a zero-length segment, means there is no usable direction.
        float joinRadAngle = v2.angleTo(v1);
        if (SingleHelper.isNaN(joinRadAngle)) {
            return;
        }

        // This is the distance from the vertex to the miter tip: half the width divided by
        // sin(angle/2). For example, width 2 at a right angle gives 1 / sin(45°) ≈ 1.414.
        float joinDistance = lineWidth / 2 / (float) MathUtils.sin(joinRadAngle / 2);
        // Collinear segments give sin(0) = 0, which makes the distance infinite, so such joins add
        // nothing.
        if (SingleHelper.isInfinity(joinDistance) || SingleHelper.isNaN(joinDistance)) {
            return;
        }

        // Rotating v1 by half the join angle points along the bisector. negate puts the tip on the
        // outer side of the corner.
        Vector2F joinPoint = v1.rotatedPolar(joinRadAngle / 2, joinDistance).negate();
        float x = curr.getX() + joinPoint.x;
        float y = curr.getY() + joinPoint.y;
        expandMax(minPoint, x, y, 0);
        expandMin(maxPoint, x, y, 0);
    }

    private void addArrowheadBounds(CmxPathSpec arrowheadSpec, float lineWidth, CmxPathPointSpec start,
                                    CmxPathPointSpec end, PointF[] minPoint, PointF[] maxPoint) {
        // The direction runs from the neighbouring point toward the arrow's anchor point, so the
        // arrowhead faces outward along the path.
        float dy = start.getY() - end.getY();
        float dx = start.getX() - end.getX();
        float angle = (float) MathUtils.atan2(dy, dx);

        Matrix matrix = new Matrix();
        // Arrowhead geometry is scaled to twice the line width and flipped vertically. For
        // example, a line width of 0.5 gives scale (1, -1).
        matrix.scale(lineWidth * 2, -lineWidth * 2, 1);
        matrix.rotate((float) AngleUtils.toDegrees(angle), 1);
        // After scaling and rotating, the arrowhead is moved so that its origin sits on the anchor
        // point.
        matrix.translate(start.getX(), start.getY(), 1);

        // Each arrowhead path point is converted to a PointF so the matrix can transform the whole
        // array in place.
        PointF[] arrowheadPoints = (PointF[]) Query.of(PointF.class, BaseArray.wrapArray(arrowheadSpec.getPoints())).select(new Delegates.Selector2<CmxPathPointSpec, PointF>() {
            @Override
            public PointF invoke(CmxPathPointSpec pathPoint) {
                return PathPointConverter.toPoint(pathPoint);
            }
        }).toArray();

        matrix.transformPoints(arrowheadPoints);

        // Arrowhead points widen the bounds with no stroke padding.
        for (PointF arrowPoint : arrowheadPoints) {
            expandMax(minPoint, arrowPoint.getX(), arrowPoint.getY(), 0);
            expandMin(maxPoint, arrowPoint.getX(), arrowPoint.getY(), 0);
        }
    }
}
