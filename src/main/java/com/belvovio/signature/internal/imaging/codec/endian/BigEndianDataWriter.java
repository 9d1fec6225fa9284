package com.belvovio.signature.internal.imaging.codec.endian;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ByteConverter;
import com.belvovio.signature.internal.imaging.codec.conversion.ArrayConverters;
import com.belvovio.signature.internal.imaging.formats.tiff.io.ShapePathRenderer;

/**
 * The big-endian data writer.
 */
public final class BigEndianDataWriter extends ShapePathRenderer {
    /**
     * Initializes a new instance of the BigEndianDataWriter class.
     *
     * @param stream The stream.
     */
    public BigEndianDataWriter(StreamSlice stream) {
        super(stream);
    }

    /**
     * Processes the write data long.
     *
     * @param items The items.
     * @param bytes The bytes.
     */
    @Override
    protected void processWriteDataLong(int[] items, byte[] bytes) {
        // The bytes array must hold at least items.length * 4 bytes; item 3, for example, lands at
        // bytes 12 to 15.
        for (int i = 0; i < items.length; i++)
        {
            ByteConverter.writeInt(items[i], bytes, i * 4);
        }
    }

    /**
     * Processes the write data u long.
     *
     * @param items The items.
     * @param bytes The bytes.
     */
    @Override
    protected void processWriteDataULong(long[] items, byte[] bytes) {
        // Each long is written as four bytes, not eight, so only values that fit in 32 unsigned
        // bits round-trip.
        for (int i = 0; i < items.length; i++)
        {
            ByteConverter.writeUint32(items[i], bytes, i * 4);
        }
    }

    /**
     * Processes the write data short.
     *
     * @param items The items.
     * @param bytes The bytes.
     */
    @Override
    protected void processWriteDataShort(short[] items, byte[] bytes) {
        // Two bytes are written per item, so bytes needs items.length * 2 bytes; item 5 starts at
        // offset 10.
        for (int i = 0; i < items.length; i++)
        {
            ByteConverter.writeShort(items[i], bytes, i * 2);
        }
    }

    /**
     * Processes the write data u short.
     *
     * @param items The items.
     * @param bytes The bytes.
     */
    @Override
    protected void processWriteDataUShort(int[] items, byte[] bytes) {
        // The int items are written as unsigned 16-bit values at two bytes each, the same layout
        // as processWriteDataShort.
        for (int i = 0; i < items.length; i++)
        {
            ByteConverter.writeUint16(items[i], bytes, i * 2);
        }
    }

    /**
     * Processes the write data float.
     *
     * @param items The items.
     * @param bytes The bytes.
     */
    @Override
    protected void processWriteDataFloat(float[] items, byte[] bytes) {
        // Floats and doubles are handed to ArrayConverters whole, rather than looped over here.
        ArrayConverters.INSTANCE.writeFloats(items, bytes);
    }

    /**
     * Processes the write data double.
     *
     * @param items The items.
     * @param bytes The bytes.
     */
    @Override
    protected void processWriteDataDouble(double[] items, byte[] bytes) {
        ArrayConverters.INSTANCE.writeDoubles(items, bytes);
    }
}
