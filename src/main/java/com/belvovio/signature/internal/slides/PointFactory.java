/*
 * Static helpers that map small indices to unit grid offsets and convert shape frames, float
 * points and sizes into PointF4 values.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing9.Point2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.PointF2;
import com.belvovio.signature.internal.drawing8.SizeF2;

class PointFactory {
    public static Point2 getCardinalOffset(int index) {
        // Indices 0 to 3 give (-1,0), (0,1), (0,-1), (1,0); any other index, including negatives,
        // falls through to (0,0).
        switch (index) {
            case 0:
                return new Point2(-1, 0);
            case 1:
                return new Point2(0, 1);
            case 2:
                return new Point2(0, -1);
            case 3:
                return new Point2(1, 0);
        }

        return new Point2(0, 0);
    }

    public static Point2 getNeighborOffset(int index) {
        // Indices 0 to 3 are the four diagonals and 4 to 7 repeat the cardinal offsets in the same
        // order, so getNeighborOffset(5) equals getCardinalOffset(1), (0,1); out-of-range indices
        // give (0,0).
        switch (index) {
            case 0:
                return new Point2(-1, -1);
            case 1:
                return new Point2(-1, 1);
            case 2:
                return new Point2(1, -1);
            case 3:
                return new Point2(1, 1);
            case 4:
                return new Point2(-1, 0);
            case 5:
                return new Point2(0, 1);
            case 6:
                return new Point2(0, -1);
            case 7:
                return new Point2(1, 0);
        }

        return new Point2(0, 0);
    }

    public static PointF4 toPoint(IShape shape) {
        IShapeFrame bounds = shape.getFrame();
        return new PointF4(bounds.getX(), bounds.getY());
    }

    public static PointF4 toPoint(PointF2 pt) {
        return new PointF4(pt.getX(), pt.getY());
    }

    public static PointF4 toPoint(SizeF2 size) {
        // Width becomes x and height becomes y.
        return new PointF4(size.getWidth(), size.getHeight());
    }
}
