/*
 * Builds the segments of an elliptical arc centred at the origin between two points, using the
 * rotation and radii held in an EllipseParams. The constructor first works out the start and end
 * angles and then orders them so the start is the smaller one, remembering whether it had to swap
 * them. It then copies the arc's path iterator into a PathItemList through PathEmitter and an
 * anonymous PathSink. Callers read the segments with getPath and check isReversed to learn whether
 * those segments run from the second point back to the first.
 */
package com.belvovio.signature.internal.arc;

import com.belvovio.signature.internal.core.render.imaging.vector.geom.EllipticalArc;
import com.belvovio.signature.internal.core.render.imaging.vector.geom.Geometry;
import com.belvovio.signature.internal.path.PathItem;
import com.belvovio.signature.internal.path.PathItemList;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathEmitter;
import com.belvovio.signature.internal.c.a.a.g.stroke.PathSink;

import java.awt.geom.PathIterator;

public class ArcPath {
    private PathItemList path;
    private final boolean reversed;

    public ArcPath(EllipseParams params, float x1, float y1, float x2, float y2, boolean hasSweep) {
        double[] angles = computeAngles(params, x1, y1, x2, y2, hasSweep);
        double startAngle = angles[0];
        double endAngle = angles[1];
        // True only when the sweep rule pushed the end angle below the start angle. In that case
        // the arc is built from end to start, so its segments run opposite to the order of the
        // points that were passed in.
        this.reversed = startAngle > endAngle;
        if (reversed) {
            double temp = startAngle;
            startAngle = endAngle;
            endAngle = temp;
        }

        EllipticalArc arc = new EllipticalArc(0.0, 0.0, params.minorRadius,
                params.majorRadius, params.angle, startAngle, endAngle, false);
        this.path = buildPath(arc);
    }

    public PathItemList getPath() {
        return path;
    }

    public boolean isReversed() {
        return reversed;
    }

    /**
     * Each point's angle is measured against the (1, 0) direction, passed through normalizeAngle,
     * then shifted by the ellipse rotation. Example: start 3π/2 and end π/2 with rotation 0 and no
     * sweep gives start >= end, so start becomes -π/2 and the arc runs upward from -π/2 to π/2.
     */
    public double[] computeAngles(EllipseParams params, float x1, float y1, float x2, float y2, boolean hasSweep) {
        double startAngle = params.normalizeAngle(Geometry.angleBetween(x1, y1, 1.0F, 0.0F));
        double endAngle = params.normalizeAngle(Geometry.angleBetween(x2, y2, 1.0F, 0.0F));
        startAngle -= params.angle;
        endAngle -= params.angle;
        if (!hasSweep) {
            // Without sweep the start must lie below the end, so it is wound back one full turn.
            // Equal angles also take this branch and yield a full 2π arc.
            if (startAngle >= endAngle) {
                startAngle -= Math.PI * 2;
            }
        } else {
            // With sweep the end is pushed below the start instead, which is the case the
            // constructor detects as reversed.
            if (endAngle >= startAngle) {
                endAngle -= Math.PI * 2;
            }
        }

        return new double[]{startAngle, endAngle};
    }

    private PathItemList buildPath(EllipticalArc arc) {
        // The arc is read with no transform, so the coordinates come back in the arc's own
        // origin-centred space.
        PathIterator pi = arc.getPathIterator(null);
        final PathItemList path = new PathItemList();
        PathEmitter.emitPath(pi, new PathSink() {
            @Override
            public void moveTo(float x, float y) {
                path.append(PathItem.moveTo(x, y));
            }

            @Override
            public void lineTo(float x, float y) {
                path.append(PathItem.lineTo(x, y));
            }

            @Override
            public void quadTo(float cx, float cy, float x, float y) {
                path.append(PathItem.quadTo(cx, cy, x, y));
            }

            @Override
            public void curveTo(float c1x, float c1y, float c2x, float c2y, float x, float y) {
                path.append(PathItem.cubicTo(c1x, c1y, c2x, c2y, x, y));
            }

            // Close and end are ignored, so the list holds only move, line, quad and cubic items.
            @Override
            public void closePath() {
            }

            @Override
            public void end() {
            }
        });

        return path;
    }

}
