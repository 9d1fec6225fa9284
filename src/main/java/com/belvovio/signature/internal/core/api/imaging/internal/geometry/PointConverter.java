package com.belvovio.signature.internal.core.api.imaging.internal.geometry;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.graphics.FloatPoint;

public final class PointConverter {
    private PointConverter() {
    }

    /// <summary>
    /// Converts a <see cref="Point"/> structure to the internal point structure.
    /// </summary>
    /// <param name="point">A point to convert.</param>
    /// <returns>The internal representation of the specified point.</returns>
    public static FloatPoint toInternalPoint(Point point) {
        return new FloatPoint(point.getX(), point.getY());
    }

    /**
     * Places a clone of point first, followed by baseArr converted in order. Two points give three
     * entries, and an empty baseArr gives just the leading point.
     */
    public static PointF[] toPointFArray(Point[] baseArr, PointF point) {
        PointF[] arr = new PointF[baseArr.length + 1];
        arr[0] = point.Clone();
        for (int i = 0; i < baseArr.length; i++) {
            arr[i + 1] = new PointF(baseArr[i].getX(), baseArr[i].getY());
        }

        return arr;
    }
}
