/*
 * Reads ICC profile data from a ColorSpace2 stream through a DataReader, rewinding to the start on
 * construction. Each 16, 32 and 64 bit value from the DataReader has its byte order reversed
 * before it is returned. The normalized and fixed-point array readers build on these swapped
 * primitives, and the position accessors expose the base stream so callers can seek to tag
 * offsets.
 */
package com.belvovio.signature.internal.icc;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.io2.ColorSpace2;

/// Binary reader for ICC profiles.
/// <remarks>
/// Multi-byte values are byte-swapped after reading.
/// </remarks>
public class ProfileReader2 {
    private DataReader reader;

    public ProfileReader2(ColorSpace2 stream) {
        // Rewinds so reading always begins at the first byte of the stream.
        stream.setPosition(0);
        reader = new DataReader(stream);
    }

    public byte readByte() {
        return reader.readByte();
    }

    public int readUInt16() {
        return swap16(reader.readUInt16());
    }

    public long readUInt32() {
        return swap32(reader.readUInt32());
    }

    public long readUInt64() {
        return swap64(reader.readUInt64());
    }

    public byte[] readBytes(int count) {
        return reader.readBytes(count);
    }

    /// <summary>
    /// Read count bytes and normalize them to the range 0..1.
    /// </summary>
    public float[] readNormalizedBytes(int count) {
        float[] values = new float[count];
        for (int i = 0; i < values.length; i++) {
            // Masking gives the unsigned byte: 0xFF gives 1.0 and 0x80 gives 128/255, about 0.502.
            values[i] = ((int) readByte() & 0xFF) / 255f;
        }

        return values;
    }

    /// <summary>
    /// Read count UInt16(s) and normalize them to the range 0..1.
    /// </summary>
    public float[] readNormalizedUInt16s(int count) {
        float[] values = new float[count];
        for (int i = 0; i < values.length; i++) {
            // 65535 maps to 1.0 and 0 to 0.0.
            values[i] = ((int) readUInt16() & 0xFFFF) / 65535f;
        }

        return values;
    }

    /// <summary>
    /// Read count 32 bit (16.16) fixed point numbers
    /// </summary>
    public float[] readFixed16Array(int count) {
        float[] values = new float[count];
        for (int i = 0; i < values.length; i++) {
            // The int cast makes the value signed 16.16: 0x00018000 gives 1.5 and 0xFFFF0000 gives
            // -1.0.
            values[i] = ((int) readUInt32()) / 65536f;
        }

        return values;
    }

    public long[] readUInt32Array(int count) {
        long[] values = new long[count];
        for (int i = 0; i < values.length; i++) {
            values[i] = readUInt32();
        }

        return values;
    }

    private static int swap16(int value) {
        // Swaps the low two bytes, for example 0x1234 becomes 0x3412; any higher bits are dropped.
        return (value & 0xff) << 8 | (value >> 8) & 0xff;
    }

    private static long swap32(long value) {
        // Reverses the low four bytes, for example 0x11223344 becomes 0x44332211; bits above 32
        // are discarded.
        return ((value >> 24) & 0xffL) | ((value >> 8) & 0xff00L) | ((value << 8) & 0xff0000L) | ((value & 0xffL) << 24);
    }

    private static long swap64(long value) {
        // Reverses all eight bytes, moving each into its mirrored byte position.
        return ((value >> 56) & 0xffL) | ((value >> 40) & 0xff00L) | ((value >> 24) & 0xff0000L) | ((value >> 8) & 0xff000000L) |
                ((value << 8) & 0xff00000000L) | ((value << 24) & 0xff0000000000L) | ((value << 40) & 0xff000000000000L) | ((value & 0xffL) << 56);
    }

    public long getPosition3() {
        return reader.getBaseStream().getPosition();
    }

    public void setPosition3(long value) {
        reader.getBaseStream().setPosition(value);
    }
}
