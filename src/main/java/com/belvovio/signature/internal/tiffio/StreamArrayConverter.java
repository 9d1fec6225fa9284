/*
 * Converts byte buffers to arrays of primitive values and back, by overriding the conversion hooks
 * of BinaryStream. Each decode method divides the buffer length by the element width and reads
 * element i at offset i times that width through ByteOrderUtils. Each encode method writes element
 * i at the same offset into a buffer the caller supplies. decodeLongs and decodeShortsAsInts widen
 * their values to read them as unsigned.
 */
package com.belvovio.signature.internal.tiffio;

import com.belvovio.signature.internal.imaging.cache.ByteOrderUtils;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * Converts between raw byte arrays and arrays of primitive values using {@link ByteOrderUtils}.
 */
public final class StreamArrayConverter extends BinaryStream {

    public StreamArrayConverter(Stream stream) {
        super(stream);
    }

    public StreamArrayConverter(Stream stream, boolean littleEndian) {
        super(stream, littleEndian);
    }

    @Override
    protected double[] decodeDoubles(byte[] rawData) {
        // Trailing bytes that do not fill a whole 8-byte value are dropped by the integer
        // division; a 20-byte buffer yields 2 doubles and the last 4 bytes are ignored.
        double[] result = new double[rawData.length / 8];
        for (int i = 0; i < rawData.length / 8; i++) {
            result[i] = ByteOrderUtils.toDouble(rawData, i * 8);
        }
        return result;
    }

    @Override
    protected float[] decodeFloats(byte[] rawData) {
        float[] result = new float[rawData.length / 4];
        for (int i = 0; i < rawData.length / 4; i++) {
            result[i] = ByteOrderUtils.toFloat(rawData, i * 4);
        }
        return result;
    }

    @Override
    protected int[] decodeInts(byte[] rawData) {
        int[] result = new int[rawData.length / 4];
        for (int i = 0; i < rawData.length / 4; i++) {
            result[i] = ByteOrderUtils.toInt32(rawData, i * 4);
        }
        return result;
    }

    @Override
    protected short[] decodeShorts(byte[] rawData) {
        short[] result = new short[rawData.length / 2];
        for (int i = 0; i < rawData.length / 2; i++) {
            result[i] = ByteOrderUtils.toInt16(rawData, i * 2);
        }
        return result;
    }

    @Override
    protected long[] decodeLongs(byte[] rawData) {
        // Each 4-byte element is read as a signed int and then masked to its low 32 bits, so a
        // stored int of -1 becomes 4294967295 rather than -1.
        long[] result = new long[rawData.length / 4];
        for (int i = 0; i < rawData.length / 4; i++) {
            result[i] = (long) ByteOrderUtils.toInt32(rawData, i * 4) & 0x00000000ffffffffL;
        }
        return result;
    }

    @Override
    protected int[] decodeShortsAsInts(byte[] rawData) {
        int[] result = new int[rawData.length / 2];
        for (int i = 0; i < rawData.length / 2; i++) {
            // The mask turns the sign-extended short into a value from 0 to 65535; for example, -2
            // becomes 65534.
            result[i] = ByteOrderUtils.toInt16(rawData, i * 2) & 0x0000ffff;
        }
        return result;
    }

    @Override
    protected void encodeInts(int[] data, byte[] result) {
        for (int i = 0; i < data.length; i++) {
            ByteOrderUtils.writeInt32(data[i], result, i * 4);
        }
    }

    @Override
    protected void encodeLongs(long[] data, byte[] result) {
        // Each long takes only 4 bytes, so only values in the unsigned 32-bit range come back
        // unchanged through decodeLongs.
        for (int i = 0; i < data.length; i++) {
            ByteOrderUtils.writeUInt32(data[i], result, i * 4);
        }
    }

    @Override
    protected void encodeShorts(short[] data, byte[] result) {
        for (int i = 0; i < data.length; i++) {
            ByteOrderUtils.writeInt16(data[i], result, i * 2);
        }
    }

    @Override
    protected void encodeShortsFromInts(int[] data, byte[] result) {
        // Writes each int as a 2-byte unsigned value, the reverse of decodeShortsAsInts; result
        // needs data.length * 2 bytes.
        for (int i = 0; i < data.length; i++) {
            ByteOrderUtils.writeUInt16(data[i], result, i * 2);
        }
    }

    @Override
    protected void encodeFloats(float[] data, byte[] result) {
        for (int i = 0; i < data.length; i++) {
            ByteOrderUtils.writeFloat(data[i], result, i * 4);
        }
    }

    @Override
    protected void encodeDoubles(double[] data, byte[] result) {
        for (int i = 0; i < data.length; i++) {
            ByteOrderUtils.writeDouble(data[i], result, i * 8);
        }
    }

}
