/*
 * Computes the bounds of a rectangle spec, which is given by its center, width, height and
 * rotation angle. It builds the four corners around the center and rotates them about the center
 * when the angle is nonzero. Each corner then widens the shared min/max points by half the outline
 * width, and found is always set.
 */
package com.belvovio.signature.internal.c.a.i.internal.bounds.impl;

import com.belvovio.signature.internal.c.a.i.Matrix;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxRectangleSpec;
import com.belvovio.signature.internal.c.a.i.fileformats.cmx.objectmodel.styles.CmxOutline;
import com.belvovio.signature.internal.c.a.i.internal.bounds.BoundaryIdentifier;
import com.belvovio.signature.internal.c.a.i.internal.geometry.AngleUtils;

/**
 * Implements identification of bounds of the element of CmxRectangleSpec type.
 */
public class RectangleBoundaryIdentifier extends BoundaryIdentifier<CmxRectangleSpec> {
    public RectangleBoundaryIdentifier(CmxRectangleSpec spec) {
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
        // Corners go in order: top-left, top-right, bottom-right, bottom-left, all offset from the
        // center by half the size.
        PointF[] points = new PointF[4];
        points[0] = new PointF();
        points[0].setX(spec.getCenterX() - spec.getWidth() / 2);
        points[0].setY(spec.getCenterY() - spec.getHeight() / 2);

        points[1] = new PointF();
        points[1].setX(points[0].getX() + spec.getWidth());
        points[1].setY(points[0].getY());

        points[2] = new PointF();
        points[2].setX(points[1].getX());
        points[2].setY(points[1].getY() + spec.getHeight());

        points[3] = new PointF();
        points[3].setX(points[0].getX());
        points[3].setY(points[2].getY());

        // The rotation is built as: move the center to the origin, rotate, then move back. This
        // turns the corners about the rectangle's own center. AngleUtils.toDegrees is applied, so
        // the spec angle is treated as radians.
        if (spec.getAngle() != 0) {
            Matrix matrix = new Matrix();
            matrix.translate(-spec.getCenterX(), -spec.getCenterY(), 1);
            matrix.rotate((float) AngleUtils.toDegrees(spec.getAngle()), 1);
            matrix.translate(spec.getCenterX(), spec.getCenterY(), 1);
            matrix.transformPoints(points);
        }

        // Example: center (10,10), size 4×2, angle 0 and line width 2 give corners spanning 8..12
        // by 9..11. Padding by 1 yields min (7,8) and max (13,12).
        float lineWidth = outline != null ? outline.getLineWidth() : 0;
        for (PointF point : points) {
            expandMax(minPoint, point.getX(), point.getY(), lineWidth);
            expandMin(maxPoint, point.getX(), point.getY(), lineWidth);
        }
        found[0] = true;
    }
}
