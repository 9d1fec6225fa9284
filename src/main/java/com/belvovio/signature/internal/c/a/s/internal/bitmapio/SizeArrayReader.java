/*
 * Reads an array of integer points, each taken as two 32-bit values, x then y, into elements
 * created for the given length. EmfPlusPathReader uses it when path flag 0x800 is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class SizeArrayReader {
    public static Point2[] readArray(int arrayLength, BinaryReader reader) {
        Point2[] points = (Point2[]) (Point2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(Point2.class), arrayLength));

        for (int i = 0; i < points.length; i++) {
            new Point2(reader.readInt32(), reader.readInt32()).copyTo(points[i]);
        }

        return points;
    }
}
