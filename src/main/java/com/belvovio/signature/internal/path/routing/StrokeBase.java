/*
 * Shared helpers for stroke handlers: choosing which side is drawn and finding where two offset
 * edges meet.
 */
package com.belvovio.signature.internal.path.routing;

import com.belvovio.signature.internal.c.a.b.internal.drawing4.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.geometry4.GeometryMath;
import com.belvovio.signature.internal.lib.shared.core.internal.geometry.LineSegment2.Shape2;

abstract class StrokeBase implements StrokeHandler {
    protected boolean matchesSide(Shape2 curve, boolean mustMatch)
    {
        return mustMatch && curve == Shape2.LEFT || !mustMatch && curve == Shape2.RIGHT;
    }

    /**
     * Computes the intersection point of the two offset edges around the given point.
     */
    protected PointF2 intersect(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float x4, float y4) {
        float[] point = new float[2];
        // The first line runs through base+(x3,y3) backward along (x1,y1), the second through
        // base+(x4,y4) along (x2,y2). GeometryMath.intersect writes the meeting point into the
        // array.
        GeometryMath.intersect(x0 - x1 + x3, y0 - y1 + y3, x0 + x3, y0 + y3, x0 + x4, y0 + y4, x0 + x2 + x4, y0 + y2 + y4, point, 0, 100000f);
        return new PointF2(point[0], point[1]);
    }
}
