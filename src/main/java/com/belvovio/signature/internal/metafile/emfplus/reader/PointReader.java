/*
 * Reads floating-point points, each stored as two consecutive singles.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.PointF2;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.arrays2.SystemArray;

public class PointReader {

    public static PointF2 readPoint(DataReader reader) {
        // Java evaluates constructor arguments from left to right, so the first single read
        // becomes the first coordinate.
        return new PointF2(reader.readSingle(), reader.readSingle());
    }

    public static PointF2[] readPoints(int count, DataReader reader) {
        // The array comes from SystemArray with count elements, so a count of 0 returns an empty
        // array without reading anything.
        PointF2[] points = (PointF2[]) SystemArray.dataOf(SystemArray.newArray(TypeUtils.elementType(PointF2.class), count));
        for (int i = 0; i < points.length; i++) {
            PointF2 pt = new PointF2(reader.readSingle(), reader.readSingle());
            // Each freshly read point is copied into the element at slot i through copyTo, rather
            // than being stored in the array itself.
            pt.copyTo(points[i]);
        }
        return points;
    }

}
