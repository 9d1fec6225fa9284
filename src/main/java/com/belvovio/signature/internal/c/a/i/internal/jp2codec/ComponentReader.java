/*
 * Converts a packed byte buffer of component samples into row 0 of a float or int array, choosing
 * the decoding by a data-type code. readRows and readRowsAsInts each dispatch on that code to one
 * of four private loops, which read fixed-width values one after another through CodestreamIo and
 * then store or convert each value. The widths are 2 or 4 bytes per integer sample, 4 per float
 * and 8 per double, so the buffer must hold at least length times that width. Only result[0] is
 * ever written.
 */
package com.belvovio.signature.internal.c.a.i.internal.jp2codec;

import com.belvovio.signature.internal.array.Convert2;
import com.belvovio.signature.internal.c.a.i.internal.codestreamio.CodestreamIo;

public final class ComponentReader {
    //
    // Reads component samples as floating point data.
    // <param name="dataType">Data type of component: 0 for 16-bit integer, 1 for 32-bit integer, 2 for 32-bit floating point and 3 for 64-bit double.</param>
    // <param name="data">Data buffer.</param>
    // <param name="result">Result of reading.</param>
    // <param name="length">Number of samples to read.</param>
    //
    public static void readRows(final int dataType, final byte[] data, final float[][] result, final long length) {
        // An unknown dataType falls to default and leaves result unchanged, with no error.
        // Example: dataType 0 with length 3 reads at offsets 0, 2 and 4 into result[0][0],
        // result[0][1] and result[0][2].
        switch (dataType) {
            case 0:
                readUnsigned16s(data, result, length);
                break;
            case 1:
                readUnsigned32s(data, result, length);
                break;
            case 2:
                readFloats(data, result, length);
                break;
            case 3:
                readDoubles(data, result, length);
                break;
            default:
                break;
        }
    }

    //
    // Reads component samples as integer data.
    // <param name="dataType">Data type of component: 0 for 16-bit integer, 1 for 32-bit integer, 2 for 32-bit floating point and 3 for 64-bit double.</param>
    // <param name="data">Data buffer.</param>
    // <param name="result">Result of reading.</param>
    // <param name="length">Number of samples to read.</param>
    //
    public static void readRowsAsInts(final int dataType, final byte[] data, final int[][] result, final long length) {
        // Same dispatch as readRows but for int output: each of the four loops converts its value
        // through Convert2 instead of storing it directly, and an unknown code again writes
        // nothing.
        switch (dataType) {
            case 0:
                readUnsigned16sAsInts(data, result, length);
                break;
            case 1:
                readUnsigned32sAsInts(data, result, length);
                break;
            case 2:
                readFloatsAsInts(data, result, length);
                break;
            case 3:
                readDoublesAsInts(data, result, length);
                break;
            default:
                break;
        }
    }

    private static void readFloats(
            final byte[] buffer,
            final float[][] result,
            final long numPixels) {
        long offset = 0L;
        // The count is masked to its low 32 bits, so it is treated as an unsigned 32-bit number,
        // while the loop index is an int that also indexes result[0].
        for (int i = 0; i < (numPixels & 0xffffffffL); ++i) {
            final float value = CodestreamIo.readFloat(buffer, offset);
            // Advances by the 4-byte float width; the mask keeps the offset in the same unsigned
            // 32-bit range that the other readers use.
            offset = offset + 4L & 0xffffffffL;
            result[0][i] = value;
        }
    }

    private static void readFloatsAsInts(
            final byte[] buffer,
            final int[][] result,
            final long numPixels) {
        long offset = 0L;
        for (int i = 0; i < (numPixels & 0xffffffffL); ++i) {
            final float value = CodestreamIo.readFloat(buffer, offset);
            offset = offset + 4L & 0xffffffffL;
            // The float goes through Convert2.floatToInt rather than a Java cast, so that helper
            // fixes how fractions and out-of-range values become ints.
            result[0][i] = Convert2.floatToInt(value);
        }
    }

    private static void readDoubles(
            final byte[] buffer,
            final float[][] result,
            final long numPixels) {
        long offset = 0L;
        for (int i = 0; i < (numPixels & 0xffffffffL); ++i) {
            final double value = CodestreamIo.readDouble(buffer, offset);
            offset = offset + 8L & 0xffffffffL;
            // Narrowing the double to float can lose precision and turns values beyond the float
            // range into infinity.
            result[0][i] = (float) value;
        }
    }

    private static void readDoublesAsInts(
            final byte[] buffer,
            final int[][] result,
            final long numPixels) {
        long offset = 0L;
        for (int i = 0; i < (numPixels & 0xffffffffL); ++i) {
            final double value = CodestreamIo.readDouble(buffer, offset);
            offset = offset + 8L & 0xffffffffL;
            // The double is converted by the same Convert2.floatToInt helper that the float path
            // uses.
            result[0][i] = Convert2.floatToInt(value);
        }
    }

    private static void readUnsigned16s(
            final byte[] buffer,
            final float[][] result,
            final long numPixels) {
        long offset = 0L;
        for (int i = 0; i < (numPixels & 0xffffffffL); ++i) {
            // Takes 2 bytes per sample at the running offset; the long result is widened to float
            // on store, which is exact for any value up to 2^24.
            final long value = CodestreamIo.readBigEndianLong(buffer, offset, 2L);
            offset = offset + 2L & 0xffffffffL;
            result[0][i] = value;
        }
    }

    private static void readUnsigned16sAsInts(
            final byte[] buffer,
            final int[][] result,
            final long numPixels) {
        long offset = 0L;
        for (int i = 0; i < (numPixels & 0xffffffffL); ++i) {
            final long value = CodestreamIo.readBigEndianLong(buffer, offset, 2L);
            offset = offset + 2L & 0xffffffffL;
            // The long from the 2-byte read goes through Convert2.longToInt rather than a plain
            // cast.
            result[0][i] = Convert2.longToInt(value);
        }
    }

    private static void readUnsigned32s(
            final byte[] buffer,
            final float[][] result,
            final long numPixels) {
        long offset = 0L;
        for (int i = 0; i < (numPixels & 0xffffffffL); i++) {
            final long value = CodestreamIo.readBigEndianLong(buffer, offset, 4L);
            offset = offset + 4L & 0xffffffffL;
            // A 4-byte value can exceed 2^24, and widening such a long to float rounds it to the
            // nearest representable float, so large samples may not come back exactly.
            result[0][i] = value;
        }
    }

    private static void readUnsigned32sAsInts(
            final byte[] buffer,
            final int[][] result,
            final long numPixels) {
        long offset = 0L;
        for (int i = 0; i < (numPixels & 0xffffffffL); i++) {
            final long value = CodestreamIo.readBigEndianLong(buffer, offset, 4L);
            offset = offset + 4L & 0xffffffffL;
            // Converted through Convert2.longToInt as in the 2-byte case; a 4-byte value may not
            // fit a signed int, so that helper decides the result.
            result[0][i] = Convert2.longToInt(value);
        }
    }

    private ComponentReader() {
    }
}
