package com.belvovio.signature.internal.c.a.pd.internal.binaryio2;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImageStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.arrays.EmptyArrays;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.conversion.ByteConverters;

/**
 * Reads big-endian values from a byte array or an image stream.
 */
public final class BigEndianReader extends StreamReader2 {
    /**
     * Initializes a new instance of the {@link BigEndianReader} class
     * using the specified byte array data.
     *
     * @param data The byte array data to be decoded.
     */
    public BigEndianReader(byte[] data) {
        super(data);
    }

    /**
     * Initializes a new instance of the {@link BigEndianReader} class
     * using the specified byte array data and start index of decoded byte array data.
     *
     * @param data  The byte array data to be decoded.
     * @param start The start index of decoded byte array data.
     */
    public BigEndianReader(byte[] data, int start) {
        super(data, start);
    }

    /**
     * Initializes a new instance of the {@link BigEndianReader} class
     * using the specified byte array data, start index and data length of byte array data to be decoded.
     *
     * @param data       The byte array data to be decoded.
     * @param start      The start index of decoded byte array data.
     * @param dataLength The data length of byte array data to be decoded.
     */
    public BigEndianReader(byte[] data, int start, int dataLength) {
        super(data, start, dataLength);
    }

    /**
     * Stream-backed reader. The shared read logic lives in StreamReader2, and only the decoding
     * steps below are big-endian.
     */
    public BigEndianReader(ImageStream stream) {
        super(stream);
    }

    @Override
    protected double[] toDoubleArray(byte[] bytes) {
        // Empty input returns the shared empty array without calling the converter, so a
        // zero-element request still yields a non-null result. The same rule applies in every
        // override below.
        if (bytes.length == 0) {
            return EmptyArrays.EMPTY_DOUBLES;
        }

        return ByteConverters.BIG_ENDIAN.toDoubleArray(bytes);
    }

    @Override
    protected float[] toFloatArray(byte[] bytes) {
        if (bytes.length == 0) {
            return EmptyArrays.EMPTY_FLOATS;
        }

        return ByteConverters.BIG_ENDIAN.toFloatArray(bytes);
    }

    @Override
    protected int[] toIntArray(byte[] bytes) {
        if (bytes.length == 0) {
            return EmptyArrays.EMPTY_INTS;
        }

        return ByteConverters.BIG_ENDIAN.toIntArray(bytes);
    }

    @Override
    protected short[] toShortArray(byte[] bytes) {
        if (bytes.length == 0) {
            return EmptyArrays.EMPTY_SHORTS;
        }

        return ByteConverters.BIG_ENDIAN.toShortArray(bytes);
    }

    @Override
    protected long[] toLongArray(byte[] bytes) {
        if (bytes.length == 0) {
            return EmptyArrays.EMPTY_LONGS;
        }

        return ByteConverters.BIG_ENDIAN.toLongArray(bytes);
    }

    /**
     * Unsigned 16-bit values are returned as int, so values above 32767 stay positive.
     */
    @Override
    protected int[] toUShortArray(byte[] bytes) {
        if (bytes.length == 0) {
            return EmptyArrays.EMPTY_INTS;
        }

        return ByteConverters.BIG_ENDIAN.toUShortArray(bytes);
    }
}
