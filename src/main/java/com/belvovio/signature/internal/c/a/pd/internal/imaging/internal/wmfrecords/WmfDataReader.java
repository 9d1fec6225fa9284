/*
 * Decodes the fixed-layout structures of metafile records on top of a DataReader: typed arrays,
 * points, sizes, rectangles, colors, transforms, nested point lists and 16-bit-unit strings. Every
 * variable-length read first passes its element count and width to checkCount. That check compares
 * the bytes needed with what is left between the stream's position and its length, so a bad count
 * fails before any array is allocated. Count-prefixed readers take a 32-bit count from the stream
 * and delegate to the matching OfLength method, which takes its count from the caller. All reads
 * advance the shared stream position in call order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.wmfrecords;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.InvalidOperationException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.drawing.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 Reads WMF data structures from a stream.
 */
class WmfDataReader extends DataReader {
    /**
     * Same stream that is passed to the superclass; it is kept here only so checkCount can query
     * position and length.
     */
    private final BaseStream source;

    /**
     Initializes a new instance of the {@link WmfDataReader} class.
     @param stream the stream to read from
     */
    WmfDataReader(BaseStream stream) {
        super(stream);
        this.source = stream;
    }

    /**
     * Throws InvalidOperationException when count is negative or when count * elementSize bytes
     * exceed what remains. The product is computed as long, so a count of 1,000,000,000 with width
     * 4 gives 4,000,000,000 instead of wrapping. A count of zero always passes and yields an empty
     * result.
     */
    private void checkCount(int count, int elementSize) {
        long remaining = source.getLength() - source.getPosition();
        if (count < 0 || (long) count * elementSize > remaining) {
            throw new InvalidOperationException("Invalid element count.");
        }
    }

    int[] readIntArray() {
        int length = super.readInt();
        return readIntArrayOfLength(length);
    }

    int[] readIntArrayOfLength(int length) {
        checkCount(length, 4);
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = super.readInt();
        }

        return values;
    }

    int[] readShortArrayOfLength(int length) {
        checkCount(length, 2);
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            values[i] = super.readShort();
        }

        return values;
    }

    float[] readFloatArray() {
        int length = super.readInt();
        return readFloatArrayOfLength(length);
    }

    float[] readFloatArrayOfLength(int length) {
        checkCount(length, 4);
        float[] values = new float[length];
        for (int i = 0; i < length; i++) {
            values[i] = super.readFloat();
        }

        return values;
    }

    /**
     * length counts 2-byte units, and all length * 2 bytes are consumed even when the terminator
     * comes early. The scan stops at the first aligned pair of zero bytes: with length 4 and bytes
     * 41 00 42 00 00 00 00 00, i stops at 4 and only the first four bytes are decoded. Without a
     * terminator, i ends at size and the whole buffer is decoded.
     */
    String readNullTerminatedString(int length) {
        checkCount(length, 2);
        int size = length * 2;
        byte[] buffer = super.readBytes(size);
        int i;
        for (i = 0; i < size; i += 2) {
            if (((int) buffer[i] & 0xFF) == 0 && ((int) buffer[i + 1] & 0xFF) == 0) {
                break;
            }
        }

        return Encoding2.getUnicodeEncoding().getString(buffer, 0, i);
    }

    PointF2 readPoint() {
        int x = super.readInt();
        int y = super.readInt();
        return new PointF2(x, y);
    }

    SizeF2 readSize() {
        int width = super.readInt();
        int height = super.readInt();
        return new SizeF2(width, height);
    }

    RectangleF2 readRect() {
        // Java evaluates arguments left to right, so the four ints reach create in stream order.
        return RectangleF2.create(this.readInt(), this.readInt(), this.readInt(), this.readInt());
    }

    Color2 readColor() {
        // Each byte is masked to 0..255, so a stored byte of -1 yields 255; the fourth byte is
        // read only to step past it.
        int r = (int) super.readByte() & 0xFF;
        int g = (int) super.readByte() & 0xFF;
        int b = (int) super.readByte() & 0xFF;
        super.readByte(); // reserved

        return new Color2(r, g, b);
    }

    PointF2[] readPointArray() {
        int count = super.readInt();
        return readPointArrayOfLength(count);
    }

    PointF2[] readPointArrayOfLength(int count) {
        checkCount(count, 8);
        final PointF2[] result = new PointF2[count];
        for (int i = 0; i < count; ++i) {
            int x = super.readInt();
            int y = super.readInt();
            result[i] = new PointF2(x, y);
        }

        return result;
    }

    PointF2[] readShortPointArray() {
        int count = super.readInt();
        return readShortPointArrayOfLength(count);
    }

    PointF2[] readShortPointArrayOfLength(int count) {
        checkCount(count, 4);
        final PointF2[] result = new PointF2[count];
        for (int i = 0; i < count; ++i) {
            short x = super.readShort();
            short y = super.readShort();
            result[i] = new PointF2(x, y);
        }

        return result;
    }

    PointF2[][] readPolyPolyPoints() {
        int polyCount = super.readInt();
        super.readInt(); // total points count
        // The polygon count is validated as 4-byte entries before the outer array is allocated,
        // and each inner count is validated again by readPointArrayOfLength. The total-points
        // value is discarded, so the inner counts alone decide how many points are read.
        checkCount(polyCount, 4);
        final PointF2[][] result = new PointF2[polyCount][];
        int[] counts = readIntArrayOfLength(polyCount);
        for (int i = 0; i < polyCount; ++i) {
            result[i] = readPointArrayOfLength(counts[i]);
        }

        return result;
    }

    /**
     * Same layout as readPolyPolyPoints, but each point is two 16-bit values, so each inner count
     * is checked at 4 bytes per point.
     */
    PointF2[][] readPolyPolyShortPoints() {
        int polyCount = super.readInt();
        super.readInt(); // total points count
        checkCount(polyCount, 4);
        final PointF2[][] result = new PointF2[polyCount][];
        int[] counts = readIntArrayOfLength(polyCount);
        for (int i = 0; i < polyCount; i++) {
            result[i] = readShortPointArrayOfLength(counts[i]);
        }

        return result;
    }

    /**
     * The six floats are read in the order m11, m12, m21, m22, dx, dy, which is the order the
     * Matrix2 constructor takes them.
     */
    Matrix2 readTransform() {
        float m11 = readFloat();
        float m12 = readFloat();
        float m21 = readFloat();
        float m22 = readFloat();
        float dx = readFloat();
        float dy = readFloat();
        return new Matrix2(m11, m12, m21, m22, dx, dy);
    }

    int[] readByteArrayOfLength(int count) {
        checkCount(count, 1);
        int[] result = new int[count];
        for (int i = 0; i < count; i++) {
            // Masked so each value is unsigned, in 0..255.
            result[i] = (int) super.readByte() & 0xFF;
        }

        return result;
    }
}
