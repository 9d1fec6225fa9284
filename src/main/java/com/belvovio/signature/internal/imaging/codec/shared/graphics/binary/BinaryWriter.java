/*
 * Writes big-endian integers, fixed-point numbers, encoded strings and dates to a ColorSpace2
 * stream, in the layouts BinaryReader reads back. Each numeric writer emits one byte at a time,
 * most significant first, and returns the number of bytes written so callers can sum record sizes.
 * Disposing closes the stream only when closeOnDispose is set, which the one-argument constructor
 * sets to true.
 */
package com.belvovio.signature.internal.imaging.codec.shared.graphics.binary;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.imaging.codec.shared.graphics.arrays2.IDisposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Writes primitives types in binary to a stream and supports writing strings.
 */
public class BinaryWriter implements IDisposable {
    private ColorSpace2 output;
    private boolean closeOnDispose;

    public BinaryWriter(ColorSpace2 input) {
        this(input, true);
    }

    public BinaryWriter(ColorSpace2 input, boolean closeOnDispose) {
        this.output = input;
        this.closeOnDispose = closeOnDispose;
    }

    public final long getPosition() {
        return this.output.getPosition();
    }

    public final void setPosition(long value) {
        this.output.setPosition(value);
    }

    public final void writeByte(byte value) {
        this.output.writeByte(value);
    }

    public final void writeSByte(byte value) {
        this.writeByte(value);
    }

    public final void writeBytes(byte[] value) {
        this.output.write(value, 0, value.length);
    }

    /**
     * Returns the encoded byte count rather than the character count of value.
     */
    public final int writeString(String value) {
        byte[] output = AsciiEncoding.getDefault().getBytes(value);
        this.output.write(output, 0, output.length);

        return output.length;
    }

    public final int writeEncodedString(String s, String encName) {
        byte[] output = AsciiEncoding.getEncoding(encName).getBytes(s);
        this.output.write(output, 0, output.length);

        return output.length;
    }

    public final int writeShort(short value) {
        // Only the low 16 bits reach the stream; 0x1234 writes 12 then 34.
        this.output.writeByte((byte) (value >> 8));
        this.output.writeByte((byte) value);

        return 2;
    }

    public final int writeUShort(int value) {
        // Masking to 16 bits before the shift keeps the sign bits of a negative int out of the
        // high byte; values above 65535 are truncated to their low 16 bits.
        this.output.writeByte((byte) ((value & 0xFFFF) >> 8));
        this.output.writeByte((byte) value);

        return 2;
    }

    public final int writeInt(int value) {
        this.output.writeByte((byte) (value >> 24));
        this.output.writeByte((byte) (value >> 16));
        this.output.writeByte((byte) (value >> 8));
        this.output.writeByte((byte) value);

        return 4;
    }

    public final int writeUInt32(long value) {
        // Only the low 32 bits are written, so the value is taken modulo 2^32; writeLongAsUInt32
        // emits exactly the same bytes.
        this.output.writeByte((byte) ((((value & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL)));
        this.output.writeByte((byte) ((((value & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL)));
        this.output.writeByte((byte) ((((value & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL)));
        this.output.writeByte((byte) value);

        return 4;
    }

    public final int writeLongAsUInt32(long value) {
        this.output.writeByte((byte) ((((value & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL)));
        this.output.writeByte((byte) ((((value & 0xFFFFFFFFL) >> 16) & 0xFFFFFFFFL)));
        this.output.writeByte((byte) ((((value & 0xFFFFFFFFL) >> 8) & 0xFFFFFFFFL)));
        this.output.writeByte((byte) value);

        return 4;
    }

    public final int writeInt64(long value) {
        this.output.writeByte((byte) (value >> 56));
        this.output.writeByte((byte) (value >> 48));
        this.output.writeByte((byte) (value >> 40));
        this.output.writeByte((byte) (value >> 32));
        this.output.writeByte((byte) (value >> 24));
        this.output.writeByte((byte) (value >> 16));
        this.output.writeByte((byte) (value >> 8));
        this.output.writeByte((byte) value);

        return 8;
    }

    public final int writeFixed(float value) {
        // Flooring keeps the fraction non-negative: 1.5 writes 00 01 80 00, and -1.25 writes
        // integer -2 then 0.75 * 65536 = 49152, which readFixed turns back into -1.25.
        short integer = (short) Math.floor(value);
        this.writeShort(integer);

        this.writeUShort((int) ((value - integer) * 65536.0F));

        return 4;
    }

    public final int writeF2Dot14(double value) {
        // Scales to units of 1/16384 and rounds half to even, so 1.75 becomes 28672 (0x7000); the
        // narrowing cast keeps only 16 bits, so out-of-range values wrap.
        value *= 16384.0;
        value = MathHelper.roundHalfEven(value);

        this.writeShort((short) value);

        return 2;
    }

    public final int writeDate(DateTime2 value) {
        //// Seconds elapsed since January 1, 1904.
        double totalSeconds = DateTime2.subtract(value, new DateTime2(1904, 1, 1)).getTotalSeconds();
        // The whole-second count from the same base date that readDate adds to is written as eight
        // bytes.
        long offsetSeconds = TypeUtils.toInt64(totalSeconds);
        long seconds = offsetSeconds;
        return this.writeInt64(seconds);
    }

    public final int writeInt16(short value) {
        return this.writeShort(value);
    }

    public final int writeUInt16(int value) {
        return this.writeUShort(value);
    }

    @Override
    public final void dispose() {
        if (this.closeOnDispose) {
            this.output.close();
        }
    }
}
