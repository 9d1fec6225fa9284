package com.belvovio.signature.internal.io3;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.core.shared.lib.internal.interop.TypeOps;
import com.belvovio.signature.internal.core.shared.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Point;

/**
 * Utilities for reading point objects.
 */
class PointReader {

    ////////////////////////////////////////////////////////////////
    //// Static Methods for Reading Point Types ////
    ////////////////////////////////////////////////////////////////

    /**
     * Reads a {@link Point} of two 32-bit values from the stream.
     *
     * @param reader The reader.
     * @return The {@link Point}.
     */
    public static Point readPoint(com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // Reads x then y, each a 32-bit value, 8 bytes per point; swapping the reads changes the
        // layout.
        return new Point(reader.readInt32(), reader.readInt32());
    }

    /**
     * Reads an array of {@link Point} from the stream.
     *
     * @param reader The reader.
     * @return The array of points.
     */
    public static Point[] readPoints(int num, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // A count of zero gives an empty array and reads no bytes.
        Point[] results = (Point[])
                DotNetArray.unwrap(
                        DotNetArray.createInstance(TypeOps.typeOf(Point.class), num));

        for (int i = 0; i < results.length; i++) {
            // Every slot is replaced by a freshly read value.
            results[i] = new Point(reader.readInt32(), reader.readInt32());
        }

        return results;
    }

    /**
     * Reads an array of arrays of {@link Point} from the
     * stream.
     *
     * @param nums   An array containing the number of points for each row.
     * @param reader The reader.
     * @return The array of arrays of {@link Point}.
     */
    public static Point[][] readPointGrid(int[] nums, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // Rows are read in order, row i taking nums[i] points, so the stream must hold 8 bytes for
        // each counted point.
        Point[][] results = new Point[nums.length][];

        for (int i = 0; i < results.length; i++) {
            Point[] points = (Point[])
                    DotNetArray.unwrap(
                            DotNetArray.createInstance(TypeOps.typeOf(Point.class), nums[i]));

            for (int j = 0; j < points.length; j++) {
                points[j] = new Point(reader.readInt32(), reader.readInt32());
            }

            results[i] = points;
        }

        return results;
    }
}
