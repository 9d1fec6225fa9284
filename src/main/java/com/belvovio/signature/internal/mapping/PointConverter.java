/*
 * Converts PointF values to FloatPoint, singly or as an array, keeping x and y.
 */
package com.belvovio.signature.internal.mapping;

import com.belvovio.signature.internal.vendor.imaging.drawing.PointF;
import com.belvovio.signature.internal.vendor.imaging.drawing.render.draw.FloatPoint;

public final class PointConverter {
    public static FloatPoint[] toPoints(PointF[] source) {
        // A null array gives null and an empty array gives an empty array; each element is passed
        // to toPoint, which reads it directly.
        FloatPoint[] result = null;

        if (source != null) {
            result = new FloatPoint[source.length];

            for (int i = 0; i < source.length; i++) {
                result[i] = toPoint(source[i]);
            }
        }

        return result;
    }

    public static FloatPoint toPoint(PointF source) {
        return new FloatPoint(source.getX(), source.getY());
    }
}
