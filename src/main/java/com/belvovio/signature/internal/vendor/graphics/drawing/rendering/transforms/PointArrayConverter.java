package com.belvovio.signature.internal.vendor.graphics.drawing.rendering.transforms;

import com.belvovio.signature.internal.vendor.graphics.drawing.Point;
import com.belvovio.signature.internal.vendor.graphics.drawing.Vertex;

public class PointArrayConverter {
    // Returns a new array holding insert first, followed by converted copies of the given points.
    public static Point[] prependPoint(Vertex[] points, Point insert) {
        // Always one longer than points, so an empty input yields an array holding only insert.
        Point[] result = new Point[points.length + 1];
        // insert is stored as given, while each vertex gets a new Point.
        result[0] = insert;
        for (int i = 0; i < points.length; i++) {
            result[i + 1] = new Point(points[i].getX(), points[i].getY());
        }
        return result;
    }
}
