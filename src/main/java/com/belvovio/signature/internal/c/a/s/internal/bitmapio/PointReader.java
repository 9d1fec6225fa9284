/*
 * Reads float points as x then y singles, either one point at a time or as an array whose length
 * the caller supplies.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.imaging.PointF2;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class PointReader {
    public static PointF2 readPoint(BinaryReader reader) {
        PointF2 pointF = new PointF2(reader.readSingle(), reader.readSingle());
        return pointF;
    }

    public static PointF2[] readPointArray(int arrayLength, BinaryReader reader) {
        PointF2[] points = (PointF2[]) (PointF2[]) SystemArray.unwrap(SystemArray.createInstance(TypeHelper.getType(PointF2.class), arrayLength));
        for (int i = 0; i < points.length; i++) {
            // Java evaluates arguments left to right, so the first single is x. copyTo fills the
            // element already at index i instead of storing a new object.
            new PointF2(reader.readSingle(), reader.readSingle()).copyTo(points[i]);
        }

        return points;
    }
}
