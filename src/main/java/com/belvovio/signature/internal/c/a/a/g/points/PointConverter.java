/*
 * Turns integer or floating point arrays into new FloatPoint arrays. toPoints looks at the data
 * behind a SystemArray and passes it to the matching copyPoints overload. That overload checks
 * offset and count, copies each point either as-is or added to the previous source point, and can
 * append a copy of the first point at the end.
 */
package com.belvovio.signature.internal.c.a.a.g.points;

import com.belvovio.signature.internal.shared.media.core.graphics.drawing.FloatPoint;
import com.belvovio.signature.internal.shared.media.core.graphics.errors.ArgumentException2;
import com.belvovio.signature.internal.shared.media.core.graphics.errors.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;
import com.belvovio.signature.internal.shared.media.core.graphics.imaging.PointF2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

/**
 * Generic points converter
 */
public class PointConverter {
    public static FloatPoint toPoint(PointF2 value) {
        return new FloatPoint(value.getX(), value.getY());
    }

    public static FloatPoint[] toPoints(SystemArray pointsArray, boolean isRelativePoints, boolean forContainer) {
        // Point2 is tried before PointF2, and any other element type ends in an ArgumentException2
        // naming pointsArray. The whole array is converted, starting from offset 0.
        Point2[] points = TypeUtils.tryCast(SystemArray.dataOf(pointsArray), Point2[].class);
        if (points != null) {
            return copyPoints(points, 0, pointsArray.getLength(), isRelativePoints, forContainer);
        }

        PointF2[] doublePoints = TypeUtils.tryCast(SystemArray.dataOf(pointsArray), PointF2[].class);
        if (doublePoints != null) {
            return copyPoints(doublePoints, 0, pointsArray.getLength(), isRelativePoints, forContainer);
        }


        throw new ArgumentException2(
                StringUtils.format("Support only {0} or {1} arrays.", new Object[]{TypeUtils.typeOf(Point2.class).getName(), TypeUtils.typeOf(PointF2.class).getName()}),
                "pointsArray");
    }

    public static FloatPoint[] copyPoints(final Point2[] source, final int offset, final int count, final boolean isRelativePoints, final boolean forContainer) {
        // An empty source always fails here, even when count is 0. Count is checked only against
        // the end, so offset 2 with count 3 on five points passes, while count 4 throws.
        if (offset < 0 || offset > source.length - 1) {
            throw new ArgumentOutOfRangeException2("offset");
        } else if (offset + count > source.length) {
            throw new ArgumentOutOfRangeException2("count");
        }
        // The result has one extra slot when forContainer is set, so four source points give five
        // results.
        FloatPoint[] result = (FloatPoint[]) (FloatPoint[]) (SystemArray.dataOf(SystemArray.createInstance(TypeUtils.typeOf(FloatPoint.class), count + (forContainer ? 1 : 0))));

        // Relative
        if (isRelativePoints) {
            float lastX = 0.0f;
            float lastY = 0.0f;
            for (int i = 0; i < count; ++i) {
                // Each result adds the previous source point, not the previous result. For source
                // points (1,1), (2,3), (4,0) the output is (1,1), (3,4), (6,3); the first point is
                // unchanged because last starts at zero.
                result[i] = new FloatPoint(source[i + offset].getX() + lastX, source[i + offset].getY() + lastY);
                lastX = source[i + offset].getX();
                lastY = source[i + offset].getY();
            }
        } else // Absolute
        {
            for (int i = 0; i < count; ++i) {
                result[i] = new FloatPoint(source[i + offset].getX(), source[i + offset].getY());
            }
        }

        if (forContainer) {
            // Copies the first result into the element already in the last slot, so the sequence
            // ends where it starts.
            result[0].copyTo(result[result.length - 1]);
        }

        return result;
    }

    /**
     * Uses the same checks, sizing and copy rules as the Point2 overload, but reads float
     * coordinates from PointF2.
     */
    public static FloatPoint[] copyPoints(PointF2[] source, int offset, int count, boolean isRelativePoints, boolean forContainer) {
        if (offset < 0 || offset > source.length - 1) {
            throw new ArgumentOutOfRangeException2("offset");
        } else if (offset + count > source.length) {
            throw new ArgumentOutOfRangeException2("count");
        }
        FloatPoint[] result = (FloatPoint[]) (FloatPoint[]) (SystemArray.dataOf(SystemArray.createInstance(TypeUtils.typeOf(FloatPoint.class), count + (forContainer ? 1 : 0))));

        // Relative
        if (isRelativePoints) {
            float lastX = 0.0f;
            float lastY = 0.0f;
            for (int i = 0; i < count; ++i) {
                result[i] = new FloatPoint(source[i + offset].getX() + lastX, source[i + offset].getY() + lastY);
                lastX = source[i + offset].getX();
                lastY = source[i + offset].getY();
            }
        } else // Absolute
        {
            for (int i = 0; i < count; ++i) {
                result[i] = new FloatPoint(source[i + offset].getX(), source[i + offset].getY());
            }
        }

        if (forContainer) {
            result[0].copyTo(result[result.length - 1]);
        }

        return result;
    }

}
