package com.belvovio.signature.internal.imaging.codec.endian;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.imaging.codec.arrays.EmptyArrays;
import com.belvovio.signature.internal.imaging.codec.conversion.ArrayConverters;
import com.belvovio.signature.internal.imaging.formats.tiff.io.BasePathRenderer;

/**
 * The big-endian data reader.
 */
public final class BigEndianDataReader extends BasePathRenderer {
    /**
     * Initializes a new instance of the BigEndianDataReader class.
     *
     * @param buffer The buffer.
     */
    public BigEndianDataReader(byte[] buffer) {
        // Only the processReadData hooks are overridden; everything else is inherited from
        // BasePathRenderer unchanged.
        super(buffer);
    }

    /**
     * Initializes a new instance of the BigEndianDataReader class.
     *
     * @param buffer The buffer.
     * @param start The start.
     * @param count The count.
     */
    public BigEndianDataReader(byte[] buffer, int start, int count) {
        super(buffer, start, count);
    }

    /**
     * Initializes a new instance of the BigEndianDataReader class.
     *
     * @param stream The stream.
     */
    public BigEndianDataReader(StreamSlice stream) {
        super(stream);
    }

    /**
     * Processes the read data double.
     *
     * @param bytes The bytes.
     * @return double[].
     */
    @Override
    protected double[] processReadDataDouble(byte[] bytes) {
        // A zero-length input returns a shared empty array, so the converter is never called with
        // no bytes.
        if (bytes.length == 0) {
            return EmptyArrays.DOUBLES;
        }

        return ArrayConverters.INSTANCE.toDoubles(bytes);
    }

    /**
     * Processes the read data float.
     *
     * @param bytes The bytes.
     * @return float[].
     */
    @Override
    protected float[] processReadDataFloat(byte[] bytes) {
        if (bytes.length == 0) {
            return EmptyArrays.FLOATS;
        }

        return ArrayConverters.INSTANCE.toFloats(bytes);
    }

    /**
     * Processes the read data long.
     *
     * @param bytes The bytes.
     * @return int[].
     */
    @Override
    protected int[] processReadDataLong(byte[] bytes) {
        // Despite the name, this hook yields int[], one value per four bytes.
        if (bytes.length == 0) {
            return EmptyArrays.INTS;
        }

        return ArrayConverters.INSTANCE.toInts(bytes);
    }

    /**
     * Processes the read data short.
     *
     * @param bytes The bytes.
     * @return short[].
     */
    @Override
    protected short[] processReadDataShort(byte[] bytes) {
        if (bytes.length == 0) {
            return EmptyArrays.SHORTS;
        }

        return ArrayConverters.INSTANCE.toShorts(bytes);
    }

    /**
     * Processes the read data u long.
     *
     * @param bytes The bytes.
     * @return a long[].
     */
    @Override
    protected long[] processReadDataULong(byte[] bytes) {
        // A long[] is used here because Java has no unsigned 32-bit type, so values above
        // Integer.MAX_VALUE need the wider type.
        if (bytes.length == 0) {
            return EmptyArrays.LONGS;
        }

        return ArrayConverters.INSTANCE.toLongs(bytes);
    }

    /**
     * Processes the read data u short.
     *
     * @param bytes The bytes.
     * @return int[].
     */
    @Override
    protected int[] processReadDataUShort(byte[] bytes) {
        // An int[] holds the unsigned 16-bit values, because a Java short cannot represent 32768
        // to 65535.
        if (bytes.length == 0) {
            return EmptyArrays.INTS;
        }

        return ArrayConverters.INSTANCE.toUInts(bytes);
    }
}
