/*
 * Converts imaging-core point types (IntPoint, FloatPoint) into drawing point types, one at a time
 * or as whole arrays of PointF2. The array overloads allocate the result through DotNetArray with
 * the PointF2 type and then fill each slot in input order. The DotNetArray overloads check the
 * wrapped array's runtime type and hand off to the matching ranged overload, so callers can pass
 * either point kind. The ranged overloads can also add each point to the one before it and repeat
 * the first point at the end.
 */
package com.belvovio.signature.internal.thirdparty.shared.base.internal.converters;

import com.belvovio.signature.internal.thirdparty.shared.base.internal.drawing.PointF2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.thirdparty.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.FloatPoint;
import com.belvovio.signature.internal.thirdparty.shared.base.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.IntPoint;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PointConverter {
    public static com.belvovio.signature.internal.thirdparty.shared.base.internal.drawing.IntPoint toDrawingIntPoint(IntPoint point) {
        return new com.belvovio.signature.internal.thirdparty.shared.base.internal.drawing.IntPoint(
                point.getXCoordinate(),
                point.getYCoordinate()
        );
    }

    public static PointF2 toPointF(FloatPoint point) {
        return new PointF2(
                point.getX(),
                point.getY()
        );
    }

    public static PointF2[] toPointFArray(IntPoint[] points) {
        if (points == null) {
            return null;
        }

        // The result has exactly one slot per input point, so an empty input gives an empty array,
        // while a null input has already returned null instead of throwing.
        PointF2[] result = (PointF2[]) DotNetArray.getArray(DotNetArray.newArray(TypeHelper.typeOf(PointF2.class), points.length));
        for (int i = 0; i < points.length; i++) {
            result[i] = new PointF2(
                    points[i].getXCoordinate(),
                    points[i].getYCoordinate()
            );
        }

        return result;
    }

    public static PointF2[] toPointFArray(IntPoint[] points, PointF2 first) {
        if (points == null) {
            return null;
        }

        // One extra slot is allocated: slot 0 takes a copy of first, and input point i goes to
        // slot i + 1, so three inputs give a four-element result.
        PointF2[] result = (PointF2[]) DotNetArray.getArray(DotNetArray.newArray(TypeHelper.typeOf(PointF2.class), points.length + 1));
        //first must be the first point
        first.copyTo(result[0]);
        for (int i = 0; i < points.length; i++) {
            result[i + 1] = new PointF2(
                    points[i].getXCoordinate(),
                    points[i].getYCoordinate()
            );
        }

        return result;
    }

    /**
     * There is no null check on the outer array, but a null inner row becomes a null row in the
     * result through the single-array overload.
     */
    public static PointF2[][] toPointFArray(IntPoint[][] points) {
        PointF2[][] result = new PointF2[points.length][];
        for (int i = 0; i < points.length; i++) {
            result[i] = toPointFArray(points[i]);
        }

        return result;
    }

    public static PointF2[] toPointFArray(DotNetArray pointsArray, boolean canCorrect, boolean addFirstToEnd) {
        // IntPoint[] is tried before FloatPoint[], and the whole array is converted (offset 0,
        // count equal to the wrapped length); if neither cast gives an array, ArgumentException2
        // is thrown naming both accepted types.
        IntPoint[] array1 = TypeHelper.cast(DotNetArray.getArray(pointsArray), IntPoint[].class);
        if (array1 != null) {
            return toPointFArray(array1, 0, pointsArray.getLength(), canCorrect, addFirstToEnd);
        }

        FloatPoint[] array2 = TypeHelper.cast(DotNetArray.getArray(pointsArray), FloatPoint[].class);
        if (array2 != null) {
            return toPointFArray(array2, 0, pointsArray.getLength(), canCorrect, addFirstToEnd);
        }

        throw new ArgumentException2(
                StringHelper.format("Support only {0} or {1} arrays.", new Object[]{TypeHelper.typeOf(IntPoint.class).getFullName(), TypeHelper.typeOf(FloatPoint.class).getFullName()}), "pointsArray");
    }

    public static PointF2[] toPointFArray(DotNetArray pointsArray, int offset, int count, boolean canCorrect, boolean addFirstToEnd) {
        IntPoint[] array1 = TypeHelper.cast(DotNetArray.getArray(pointsArray), IntPoint[].class);
        if (array1 != null) {
            return toPointFArray(array1, offset, count, canCorrect, addFirstToEnd);
        }

        FloatPoint[] array2 = TypeHelper.cast(DotNetArray.getArray(pointsArray), FloatPoint[].class);
        if (array2 != null) {
            return toPointFArray(array2, offset, count, canCorrect, addFirstToEnd);
        }

        throw new ArgumentException2(
                StringHelper.format("Support only {0} or {1} arrays.", new Object[]{TypeHelper.typeOf(IntPoint.class).getFullName(), TypeHelper.typeOf(FloatPoint.class).getFullName()}), "pointsArray");
    }

    public static PointF2[] toPointFArray(IntPoint[] intPoints, int offset, int count, boolean canCorrect, boolean addFirstToEnd) {
        // offset must be a valid index from 0 to length - 1, so an empty input array fails here
        // even when count is 0.
        if (offset < 0 || offset > intPoints.length - 1) {
            throw new ArgumentOutOfRangeException2("offset");
        }

        // The range must end inside the array: with length 5 and offset 3, count 2 passes (5 <= 5)
        // but count 3 throws.
        if (offset + count > intPoints.length) {
            throw new ArgumentOutOfRangeException2("count");
        }

        // addFirstToEnd reserves one more slot than count, so the closing copy of the first point
        // never overwrites a converted point.
        PointF2[] result = (PointF2[]) DotNetArray.getArray(DotNetArray.newArray(TypeHelper.typeOf(PointF2.class), count + (addFirstToEnd ? 1 : 0)));
        if (canCorrect) {
            // With canCorrect, each output is the current input plus the previous raw input, and
            // the first gets nothing added: inputs (1,2),(3,4),(5,6) give (1,2),(4,6),(8,10).
            float xOld = 0.0f, yOld = 0.0f;
            for (int i = 0; i < count; i++) {
                result[i] = new PointF2(
                        intPoints[i + offset].getXCoordinate() + xOld,
                        intPoints[i + offset].getYCoordinate() + yOld
                );

                // The raw input is stored, not the corrected output, so each point adds only its
                // direct predecessor and the sums never carry forward.
                xOld = intPoints[i + offset].getXCoordinate();
                yOld = intPoints[i + offset].getYCoordinate();
            }
        } else {
            for (int i = 0; i < count; i++) {
                result[i] = new PointF2(
                        intPoints[i + offset].getXCoordinate(),
                        intPoints[i + offset].getYCoordinate()
                );
            }
        }

        // The last slot gets a copy of the first converted point, which is the corrected value
        // when canCorrect is set, so the sequence ends where it begins.
        if (addFirstToEnd) {
            result[0].copyTo(result[result.length - 1]);
        }

        return result;
    }

    /**
     * Same checks, sizing and correction as the IntPoint overload, but it reads getX and getY from
     * FloatPoint values.
     */
    public static PointF2[] toPointFArray(FloatPoint[] floatPoints, int offset, int count, boolean canCorrect, boolean addFirstToEnd) {
        if (offset < 0 || offset > floatPoints.length - 1) {
            throw new ArgumentOutOfRangeException2("offset");
        }

        if (offset + count > floatPoints.length) {
            throw new ArgumentOutOfRangeException2("count");
        }

        PointF2[] result = (PointF2[]) DotNetArray.getArray(DotNetArray.newArray(TypeHelper.typeOf(PointF2.class), count + (addFirstToEnd ? 1 : 0)));
        if (canCorrect) {
            float xOld = 0.0f, yOld = 0.0f;
            for (int i = 0; i < count; i++) {
                result[i] = new PointF2(
                        floatPoints[i + offset].getX() + xOld,
                        floatPoints[i + offset].getY() + yOld
                );

                xOld = floatPoints[i + offset].getX();
                yOld = floatPoints[i + offset].getY();
            }
        } else {
            for (int i = 0; i < count; i++) {
                result[i] = new PointF2(
                        floatPoints[i + offset].getX(),
                        floatPoints[i + offset].getY()
                );
            }
        }

        if (addFirstToEnd) {
            result[0].copyTo(result[result.length - 1]);
        }

        return result;
    }
}
