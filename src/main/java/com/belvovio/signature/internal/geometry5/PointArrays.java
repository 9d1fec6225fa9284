/*
 * Converts point values from the Point2 and PointF2 types into PointF arrays. The SystemArray
 * entry point checks the runtime element type and hands the whole array to the matching typed
 * overload. Those overloads validate a slice, optionally turn each point into a sum with its
 * predecessor, and optionally append a closing point that repeats the first one.
 */
package com.belvovio.signature.internal.geometry5;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.drawing8.PointF;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.PointF2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PointArrays {
    /**
     * Copies the x and y values into a new PointF.
     */
    public static PointF toPointF(PointF2 pointF2) {
        return new PointF(pointF2.getX(), pointF2.getY());
    }

    public static PointF[] toPointFArray(SystemArray points, boolean relativeToPreviousReferencePoint, boolean closedPoints) {
        // Point2 is tried before PointF2; any other element type ends in an ArgumentException
        // naming the parameter "pointsArray".
        Point2[] values = TypeHelper.tryCast(SystemArray.wrap(points), Point2[].class);
        if (values != null) {
            return toPointFArray(values, 0, points.getLength(), relativeToPreviousReferencePoint, closedPoints);
        }
        PointF2[] f2Arr = TypeHelper.tryCast(SystemArray.wrap(points), PointF2[].class);
        if (f2Arr != null) {
            return toPointFArray(f2Arr, 0, points.getLength(), relativeToPreviousReferencePoint, closedPoints);
        }
        throw new ArgumentException(StringHelper.format("Support only {0} or {1} arrays.", new Object[]{TypeHelper.getType(Point2.class).getName(), TypeHelper.getType(PointF2.class).getName()}), "pointsArray");
    }

    public static PointF[] toPointFArray(Point2[] points, int offset, int length, boolean relativeToPreviousReferencePoint, boolean closedPoints) {
        // The offset must index an existing element, so an empty input array always fails with
        // "offset", even when length is 0.
        if (offset < 0 || offset > points.length - 1) {
            throw new ArgumentOutOfRangeException("offset");
        } else if (offset + length > points.length) {
            throw new ArgumentOutOfRangeException("count");
        } else {
            float distanceX = 0.0F;
            float distanceY = 0.0F;
            // A closed result gets one extra trailing slot beyond the requested length.
            PointF[] pointArr = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF.class), length + (closedPoints ? 1 : 0)));
            // In relative mode each output is the current input plus the previous raw input, not a
            // running total: (1,1), (2,3), (5,0) become (1,1), (3,4), (7,3).
            if (relativeToPreviousReferencePoint) {
                for (int index = 0; index < length; index++) {
                    pointArr[index] = new PointF(distanceX + ((float) points[index + offset].getX()), distanceY + ((float) points[index + offset].getY()));
                    // The integer coordinates of Point2 are cast to float.
                    distanceX = (float) points[index + offset].getX();
                    distanceY = (float) points[index + offset].getY();
                }
            } else {
                for (int index = 0; index < length; index++) {
                    pointArr[index] = new PointF((float) points[index + offset].getX(), (float) points[index + offset].getY());
                }
            }
            // The trailing slot takes the first output point's values, which in relative mode are
            // the same as the first input's.
            if (closedPoints) {
                pointArr[0].copyTo(pointArr[pointArr.length - 1]);
            }
            return pointArr;
        }
    }

    public static PointF[] toPointFArray(PointF2[] points, int offset, int length, boolean relativeToPreviousReferencePoint, boolean closedPoints) {
        // The checks mirror the Point2 overload: offset must fall inside the array and offset +
        // length must not run past its end.
        if (offset < 0 || offset > points.length - 1) {
            throw new ArgumentOutOfRangeException("offset");
        } else if (offset + length > points.length) {
            throw new ArgumentOutOfRangeException("count");
        } else {
            float distanceX = 0.0F;
            float distanceY = 0.0F;
            PointF[] pointArr = (PointF[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.getType(PointF.class), length + (closedPoints ? 1 : 0)));
            // The relative-mode logic matches the Point2 overload, except that the coordinates are
            // already float and need no cast.
            if (relativeToPreviousReferencePoint) {
                for (int index = 0; index < length; index++) {
                    pointArr[index] = new PointF(distanceX + points[index + offset].getX(), distanceY + points[index + offset].getY());
                    distanceX = points[index + offset].getX();
                    distanceY = points[index + offset].getY();
                }
            } else {
                for (int index = 0; index < length; index++) {
                    pointArr[index] = new PointF(points[index + offset].getX(), points[index + offset].getY());
                }
            }
            if (closedPoints) {
                pointArr[0].copyTo(pointArr[pointArr.length - 1]);
            }
            return pointArr;
        }
    }
}
