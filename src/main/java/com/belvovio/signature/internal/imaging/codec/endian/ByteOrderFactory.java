package com.belvovio.signature.internal.imaging.codec.endian;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.formats.tiff.io.BasePathRenderer;
import com.belvovio.signature.internal.imaging.formats.tiff.io.ShapePathRenderer;

/**
 * The byte order factory. A byte order of 19789 (0x4D4D, "MM") selects big-endian.
 */
public final class ByteOrderFactory {

    /**
     * Creates the writer for the byte order.
     *
     * @param stream The stream.
     * @param byteOrder The byte order.
     * @return ShapePathRenderer.
     */
    public static ShapePathRenderer createWriter(StreamSlice stream, int byteOrder) {
        ShapePathRenderer reader;
        // Only the exact value 19789 selects big-endian. Every other value, including unknown
        // ones, gets the base writer and is never rejected.
        if (byteOrder == 19789) {
            reader = new BigEndianDataWriter(stream);
        } else {
            reader = new ShapePathRenderer(stream);
        }

        return reader;
    }

    /**
     * Creates the reader for the byte order.
     *
     * @param stream The stream.
     * @param byteOrder The byte order.
     * @return BasePathRenderer.
     */
    public static BasePathRenderer createReader(StreamSlice stream, int byteOrder) {
        BasePathRenderer reader;
        // This uses the same 19789 test as createWriter, so a reader and writer built from one
        // byte order always agree.
        if (byteOrder == 19789) {
            reader = new BigEndianDataReader(stream);
        } else {
            reader = new BasePathRenderer(stream);
        }

        return reader;
    }

    /**
     * Creates the reader for the byte order over a buffer.
     *
     * @param buffer The buffer.
     * @param start The start.
     * @param count The count.
     * @param byteOrder The byte order.
     * @return BasePathRenderer.
     */
    public static BasePathRenderer createReaderFromBytes(byte[] buffer, int start, int count, int byteOrder) {
        BasePathRenderer reader;
        // This is the same rule as createReader, applied to count bytes of buffer starting at
        // start.
        if (byteOrder == 19789) {
            reader = new BigEndianDataReader(buffer, start, count);
        } else {
            reader = new BasePathRenderer(buffer, start, count);
        }

        return reader;
    }
}
