package com.belvovio.signature.internal.io3;

import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.core.shared.lib.internal.interop.TypeOps;
import com.belvovio.signature.internal.core.shared.lib.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Point;

/**
 * Utilities for reading size objects.
 */
class SizeReader {

    ////////////////////////////////////////////////////////////////
    //// Static Methods for Reading Size Types ////
    ////////////////////////////////////////////////////////////////

    /**
     * Reads a {@link Point} of two 16-bit values from the stream.
     *
     * @param reader The reader.
     * @return The {@link Point}.
     */
    public static Point readSize(com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // Reads x then y, each a signed 16-bit value, 4 bytes per size; swapping the reads changes
        // the layout.
        return new Point(reader.readInt16(), reader.readInt16());
    }

    /**
     * Reads an array of {@link Point} from the stream.
     *
     * @param reader The reader.
     * @return The array of sizes.
     */
    public static Point[] readSizes(int count, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // A count of zero gives an empty array and reads no bytes.
        Point[] results = (Point[])
                DotNetArray.unwrap(
                        DotNetArray.createInstance(TypeOps.typeOf(Point.class), count));

        for (int i = 0; i < results.length; i++) {
            // Every slot is replaced by a freshly read value.
            results[i] = new Point(reader.readInt16(), reader.readInt16());
        }

        return results;
    }

    /**
     * Reads an array of arrays of {@link Point} from the
     * stream.
     *
     * @param nums   An array containing the number of sizes for each row.
     * @param reader The reader.
     * @return The array of arrays of {@link Point}.
     */
    public static Point[][] readSizeGrid(int[] nums, com.belvovio.signature.internal.core.shared.lib.internal.io.BinaryReader reader) {
        // Rows are read in order, row i taking nums[i] sizes, so the stream must hold 4 bytes for
        // each counted size.
        Point[][] results = new Point[nums.length][];

        for (int i = 0; i < results.length; i++) {
            Point[] sizes = (Point[])
                    DotNetArray.unwrap(
                            DotNetArray.createInstance(TypeOps.typeOf(Point.class), nums[i]));

            for (int j = 0; j < sizes.length; j++) {
                sizes[j] = new Point(reader.readInt16(), reader.readInt16());
            }

            results[i] = sizes;
        }

        return results;
    }
}
