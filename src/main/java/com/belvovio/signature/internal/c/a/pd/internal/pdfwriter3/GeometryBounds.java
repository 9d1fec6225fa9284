/*
 * Computes an axis-aligned bounding box for a path by visiting it: computeBounds creates a fresh
 * instance and lets the path dispatch its polyline and Bezier segments to it. Each point widens
 * the running min and max fields through includePoint. Those four fields are shared by all visits
 * within one call and are read once at the end to build x, y, width and height.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.foundation.rendering.ApsPath;
import com.belvovio.signature.internal.foundation.rendering.BezierSegment2;
import com.belvovio.signature.internal.foundation.rendering.PolyLineSegment;
import com.belvovio.signature.internal.foundation.rendering.RenderVisitor;

/**
 * Renderer that collects the bounds of a set of vector points.
 */
public class GeometryBounds extends RenderVisitor {
    /**
     * All four extremes start at 0 rather than at the first point, so the box always contains the
     * origin; points (5,5) and (10,20) give x 0, y 0, width 10, height 20.
     */
    private float minX;
    private float minY;
    private float maxX;
    private float maxY;

    private GeometryBounds() {
    }

    /**
     * Computes the bounds of the path.
     *
     * @return Bounding box.
     */
    public static Rectangle2 computeBounds(ApsPath path) {
        GeometryBounds geometryBounds = new GeometryBounds();
        path.accept(geometryBounds);
        return new Rectangle2(
                geometryBounds.minX,
                geometryBounds.minY,
                geometryBounds.maxX - geometryBounds.minX,
                geometryBounds.maxY - geometryBounds.minY);
    }

    @Override
    public void visitPolyLineSegment(PolyLineSegment segment) {
        for (int i = 0; i < segment.getPoints().size(); i++) {
            includePoint(segment.getPoints().get(i).copy().copy());
        }
    }

    @Override
    public void visitBezierSegment(BezierSegment2 segment) {
        // All four Bezier points are added, control points included, so the box can be larger than
        // the drawn curve when a control point lies outside it.
        includePoint(segment.getPoints().getFirst().copy());
        includePoint(segment.getPoints().getSecond().copy());
        includePoint(segment.getPoints().getThird().copy());
        includePoint(segment.getPoints().getFourth().copy());
    }

    private void includePoint(FloatPoint point) {
        if (point.getX() > this.maxX) {
            this.maxX = point.getX();
        }

        if (point.getY() > this.maxY) {
            this.maxY = point.getY();
        }

        if (point.getX() < this.minX) {
            this.minX = point.getX();
        }

        if (point.getY() < this.minY) {
            this.minY = point.getY();
        }
    }
}
