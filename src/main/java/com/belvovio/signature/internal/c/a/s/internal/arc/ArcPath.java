/*
 * Builds the path of an elliptical arc centred on the origin. The ellipse comes from an Ellipse2
 * and each end of the arc is given as a direction vector. The constructor turns both vectors into
 * angles with computeAngles and puts the smaller angle first, recording whether that needed a
 * swap. It then flattens a RotatedArc into a Path2. All of this happens once in the constructor;
 * getPath and isReversed only read the results.
 */
package com.belvovio.signature.internal.c.a.s.internal.arc;

import com.belvovio.signature.internal.c.a.s.internal.geometry.GeometryUtil;
import com.belvovio.signature.internal.c.a.s.internal.geometry.RotatedArc;
import com.belvovio.signature.internal.c.a.s.internal.path2.Path2;
import com.belvovio.signature.internal.c.a.s.internal.path2.PathItem;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.drawing.shapes.PathWalker;

import java.awt.geom.PathIterator;

public class ArcPath
{
    private Path2 path;
    private final boolean reversed;
    
    public ArcPath(final Ellipse2 ellipse2, final float n, final float n2, final float n3, final float n4, final boolean b) {
        final double[] computeAngles = this.computeAngles(ellipse2, n, n2, n3, n4, b);
        double n5 = computeAngles[0];
        double n6 = computeAngles[1];
        // reversed is true when the two angles were swapped, so the built path runs in the
        // opposite order to the ends as they were passed in.
        this.reversed = (n5 > n6);
        if (this.reversed) {
            final double n7 = n5;
            n5 = n6;
            n6 = n7;
        }
        this.path = this.buildPath(new RotatedArc(0.0, 0.0, ellipse2.radiusY, ellipse2.radiusX, ellipse2.rotation, n5, n6, false));
    }
    
    public Path2 getPath() {
        return this.path;
    }
    
    public boolean isReversed() {
        return this.reversed;
    }
    
    public double[] computeAngles(final Ellipse2 ellipse2, final float n, final float n2, final float n3, final float n4, final boolean b) {
        // Each end vector's angle from the x axis goes through normalizeAngle and is then made
        // relative to the ellipse rotation.
        final double normalizeAngle = ellipse2.normalizeAngle(GeometryUtil.angleBetween(n, n2, 1.0f, 0.0f));
        final double normalizeAngle2 = ellipse2.normalizeAngle(GeometryUtil.angleBetween(n3, n4, 1.0f, 0.0f));
        double n5 = normalizeAngle - ellipse2.rotation;
        double n6 = normalizeAngle2 - ellipse2.rotation;
        // The flag b picks which end drops by a full turn: false makes the start lower than the
        // end, true makes the end lower. Example: start 1.0, end 0.5 and b false give start 1.0 −
        // 2π ≈ −5.283, so the arc sweeps up to 0.5.
        if (!b) {
            if (n5 >= n6) {
                n5 -= 6.283185307179586;
            }
        }
        else if (n6 >= n5) {
            n6 -= 6.283185307179586;
        }
        return new double[] { n5, n6 };
    }
    
    private Path2 buildPath(final RotatedArc arc) {
        // A null transform makes the iterator return the arc's own coordinates. moveTo and lineTo
        // both become point items, curves keep their control points, and closePath3 and finish add
        // nothing.
        final PathIterator pathIterator = arc.getPathIterator(null);
        final Path2 result = new Path2();
        PathWalker.walkPath(pathIterator, new PathSink() {
            @Override
            public void moveTo(final float x, final float y) {
                result.addLast(PathItem.createPoint(x, y));
            }
            
            @Override
            public void lineTo3(final float x, final float y) {
                result.addLast(PathItem.createPoint(x, y));
            }
            
            @Override
            public void quadTo3(final float n, final float n2, final float n3, final float n4) {
                result.addLast(PathItem.createQuad(n, n2, n3, n4));
            }
            
            @Override
            public void curveTo3(final float n, final float n2, final float n3, final float n4, final float n5, final float n6) {
                result.addLast(PathItem.createCubic(n, n2, n3, n4, n5, n6));
            }
            
            @Override
            public void closePath3() {
            }
            
            @Override
            public void finish() {
            }
        });
        return result;
    }
}
