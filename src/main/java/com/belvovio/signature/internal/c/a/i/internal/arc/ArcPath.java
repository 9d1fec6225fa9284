/*
 * Builds a flattened elliptical arc around the origin as PathData. The constructor turns the two
 * endpoint angles into an ordered sweep through computeSweepAngles. It records whether the pair
 * had to be swapped as the clockwise flag. It then hands the ordered range, with the radii and
 * rotation from EllipseArcParams, to an ArcShape, whose path iterator buildShape copies into
 * PathData.
 */
package com.belvovio.signature.internal.c.a.i.internal.arc;

import com.belvovio.signature.internal.c.a.i.internal.geometry.ArcShape;
import com.belvovio.signature.internal.c.a.i.internal.geometry.VectorMath;
import com.belvovio.signature.internal.c.a.i.internal.path.PathData;
import com.belvovio.signature.internal.c.a.i.internal.path.PathItem;
import com.belvovio.signature.internal.stroke.PathConsumer;
import com.belvovio.signature.internal.stroke.PathReplayer;

import java.awt.geom.PathIterator;

public class ArcPath {

    /**
     * Set once by the constructor; getShape() returns this same object, not a copy.
     */
    private PathData getShape;
    private final boolean clockwise;

    public ArcPath(EllipseArcParams params, float startX, float startY, float endX, float endY, boolean approximate) {
        double[] sweepAngles = computeSweepAngles(params, startX, startY, endX, endY, approximate);

        double startAngle = sweepAngles[0];
        double endAngle = sweepAngles[1];

        // ArcShape receives the smaller angle first, so a descending sweep is swapped and
        // remembered here: with approximate true, start 0.5 and end 1 become 0.5 and 1 - 2π ≈
        // -5.28, so clockwise is true and the range passed on is -5.28 to 0.5.
        clockwise = startAngle > endAngle;
        if (clockwise) {
            double temp = startAngle;
            startAngle = endAngle;
            endAngle = temp;
        }

        getShape = buildShape(new ArcShape(0, 0, params.radiusX, params.radiusY,
                params.rotation, startAngle, endAngle, false));
    }


    public PathData getShape() {
        return getShape;
    }

    public boolean isClockwise() {
        return clockwise;
    }


    public double[] computeSweepAngles(EllipseArcParams params, float startX, float startY, float endX, float endY, boolean usePeriod) {
        double startAngle = params.normalizeAngle(VectorMath.angleOf(startX, startY, 1, 0));
        double endAngle = params.normalizeAngle(VectorMath.angleOf(endX, endY, 1, 0));

        startAngle -= params.rotation;
        endAngle -= params.rotation;

        // Without usePeriod the end is kept ahead of the start, so start 1 and end 0.5 become
        // start 1 - 2π ≈ -5.28, a sweep of about 5.78. With usePeriod the end is pushed below the
        // start instead. Equal angles become a full 2π turn in both modes.
        if (!usePeriod) {
            if (startAngle >= endAngle) startAngle -= 2 * Math.PI;
        } else if (endAngle >= startAngle) {
            endAngle -= 2 * Math.PI;
        }

        return new double[]{startAngle, endAngle};
    }


    private PathData buildShape(ArcShape arcShape) {
        final PathIterator iterator = arcShape.getPathIterator(null);
        final PathData data = new PathData();
        PathReplayer.emitPath(iterator, new PathConsumer() {

            @Override
            public void moveTo(float x, float y) {
                data.append(PathItem.moveTo(x, y));
            }

            @Override
            public void lineTo(float x, float y) {
                data.append(PathItem.lineTo(x, y));
            }

            @Override
            public void quadTo(float p1, float p2, float p3, float p4) {
                data.append(PathItem.quadTo(p1, p2, p3, p4));
            }

            @Override
            public void cubicTo(float p1, float p2, float p3, float p4, float p5, float p6) {
                data.append(PathItem.cubicTo(p1, p2, p3, p4, p5, p6));
            }

            // closePath and finish add nothing, so the result holds only the move, line and curve
            // items the replayer passes.
            @Override
            public void closePath() {
            }

            @Override
            public void finish() {
            }

        });
        return data;
    }

}
