/*
 * Builds an open GraphicsPath2 that traces an elliptical arc between two points, using the
 * rotation and radii of an EllipseArcParams. The constructor turns both points into angles in the
 * ellipse's frame and orders them ascending. It then builds an ArcShape centred at the origin and
 * copies its segments into the path. getPath returns that path, and isReversed tells whether the
 * angles were swapped, which means the path runs from the end point's angle to the start point's.
 */
package com.belvovio.signature.internal.codec.core.imaging.internal.arcs;

import com.belvovio.signature.internal.codec.core.imaging.internal.geometry.ArcShape;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.GraphicsPath2;
import com.belvovio.signature.internal.thirdparty.imaging.engine.internal.paths.PathItem;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathEmitter;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;

import java.awt.geom.PathIterator;

public class ArcPathBuilder {

    private GraphicsPath2 path;
    private final boolean reversed;

    public ArcPathBuilder(EllipseArcParams params, float startX, float startY, float endX, float endY, boolean clockwise) {
        double[] sweepAngles = computeSweepAngles(params, startX, startY, endX, endY, clockwise);
        double startRad = sweepAngles[0];
        double endRad = sweepAngles[1];
        // computeSweepAngles always leaves a clockwise end angle below its start, so reversed is
        // true exactly for clockwise arcs. For example, a start of 1.0 and an end of 0.5 give an
        // arc built from 0.5 to 1.0.
        reversed = startRad > endRad;
        if (reversed) {
            double tmp = startRad;
            startRad = endRad;
            endRad = tmp;
        }
        ArcShape path2D = new ArcShape(0.0, 0.0, params.radiusY, params.radiusX, params.angle, startRad, endRad, false);
        path = buildPath(path2D);
    }

    public GraphicsPath2 getPath() {
        return path;
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * Each point's angle against the x axis goes through mirrorAngle and is then shifted by the
     * ellipse rotation. One angle is then moved down by 2π so the sweep has the requested
     * direction, and equal angles become a full turn. Example: counter-clockwise with start 5.0
     * and end 1.0 gives start −1.28, a forward sweep of 2.28 up to 1.0.
     */
    public double[] computeSweepAngles(EllipseArcParams params, float startX, float startY, float endX, float endY, boolean clockwise) {
        double startRad = params.mirrorAngle(GeometryUtil.angleBetween(startX, startY, 1.0F, 0.0F));
        double endRad = params.mirrorAngle(GeometryUtil.angleBetween(endX, endY, 1.0F, 0.0F));
        startRad -= params.angle;
        endRad -= params.angle;
        if (!clockwise) {
            if (startRad >= endRad) {
                startRad -= Math.PI * 2.0;
            }
        } else if (endRad >= startRad) {
            endRad -= Math.PI * 2.0;
        }
        return new double[]{startRad, endRad};
    }

    /**
     * Iterates the shape without a transform and appends each move, line, cubic and quadratic
     * segment as a PathItem, in order. Close and finish events add nothing, so the arc stays open.
     */
    private GraphicsPath2 buildPath(ArcShape path) {
        PathIterator iterator = path.getPathIterator(null);
        final GraphicsPath2 graphicsPath = new GraphicsPath2();
        PathEmitter.emitPathIterator(iterator, new PathSink() {

            @Override
            public void moveTo(float x, float y) {
                graphicsPath.addLast(PathItem.moveTo(x, y));
            }

            @Override
            public void lineTo(float x, float y) {
                graphicsPath.addLast(PathItem.lineTo(x, y));

            }

            @Override
            public void curveTo(float cx1, float cy1, float cx2, float cy2, float x, float y) {
                graphicsPath.addLast(PathItem.curveTo(cx1, cy1, cx2, cy2, x, y));

            }

            @Override
            public void quadTo(float cx, float cy, float x, float y) {
                graphicsPath.addLast(PathItem.quadTo(cx, cy, x, y));

            }


            @Override
            public void closePath() {
            }

            @Override
            public void finish() {

            }
        });

        return graphicsPath;
    }
}
