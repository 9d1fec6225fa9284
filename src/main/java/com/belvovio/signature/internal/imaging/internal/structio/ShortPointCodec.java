/*
 * Converts points to and from pairs of 16-bit integers, X before Y, as single points (read only),
 * flat arrays, or groups with caller-supplied counts. Values are widened to int on read and
 * narrowed to short on write.
 */
package com.belvovio.signature.internal.imaging.internal.structio;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.thirdparty.bundled.pd.internal.imaging.internal.binaryio.DataWriter;

public final class ShortPointCodec
{
    public static Point2 readPoint(DataReader dataReader)
    {
        // Arguments evaluate left to right, so X is read before Y, and each short is widened to
        // int.
        return new Point2(dataReader.readInt16(), dataReader.readInt16());
    }

    /**
     * A negative count throws NegativeArraySizeException, and a count of zero reads nothing.
     */
    public static Point2[] readPoints(int count, DataReader dataReader)
    {
        Point2[] result = new Point2[count];
        for (int i = 0; i < result.length; i++)
        {
            result[i] = new Point2(dataReader.readInt16(), dataReader.readInt16());
        }
        return result;
    }

    public static void writePoints(DataWriter dataWriter, Point2[] points)
    {
        for (Point2 value : points)
        {
            // The cast keeps only the low 16 bits, so values outside -32768..32767 wrap: 40000 is
            // written as -25536.
            dataWriter.writeInt16((short) value.getX());
            dataWriter.writeInt16((short) value.getY());
        }
    }


    /**
     * Groups are read back to back, with group i taking counts[i] points of 4 bytes each.
     */
    public static Point2[][] readPointGroups(int[] counts, DataReader dataReader)
    {
        Point2[][] result = new Point2[counts.length][];
        for (int i = 0; i < result.length; i++)
        {
            Point2[] points = new Point2[counts[i]];
            for (int j = 0; j < points.length; j++)
            {
                points[j] = new Point2(dataReader.readInt16(), dataReader.readInt16());
            }
            result[i] = points;
        }
        return result;
    }

    /**
     * Writes 4 bytes per point with no group lengths, narrowing coordinates the same way as
     * writePoints.
     */
    public static void writePointGroups(DataWriter dataWriter, Point2[][] values)
    {
        for (Point2[] group : values)
        {
            for (Point2 point : group)
            {
                dataWriter.writeInt16((short) point.getX());
                dataWriter.writeInt16((short) point.getY());
            }
        }
    }


    private ShortPointCodec()
    {
    }
}
