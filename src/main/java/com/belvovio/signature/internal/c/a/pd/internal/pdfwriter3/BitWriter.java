/*
 * Packs values most-significant-bit first into a stream, mixing whole-byte writes that go straight
 * to a BinaryWriter2 with bit-level writes that collect in currentByte until eight bits are
 * filled. The bit-level methods all end up in writeBit or writePartialByte, and a byte is emitted
 * by flush once bitCount reaches 8 or when a caller passes flush=true. Byte-level writes ignore
 * pending bits, so a bit sequence must end with flush=true before bytes are written again, as
 * writeBox and writeGradientTransform do on their last value. Width prefixes come from bitsNeeded
 * and take 5 bits.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pdfwriter3;

import com.belvovio.signature.internal.c.a.pd.internal.encoding2.BitTest;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.UnitConverter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public class BitWriter {
    private static final int BITS_PER_BYTE = 8;

    private BinaryWriter2 output;
    /**
     * Number of bits already placed in currentByte, from 0 to 8; the next bit goes to mask 1 << (7
     * - bitCount).
     */
    private int bitCount;
    private byte currentByte;

    public BitWriter(Stream outputStream) {
        output = new BinaryWriter2(outputStream);
    }

    public void writeByte(int value) {
        output.writeByte((byte) value);
    }

    public void writeBytes(byte[] value) {
        output.writeBytes(value);
    }

    public void writeShort(int value) {
        output.writeShort((short) value);
    }

    public void writeInt(int value) {
        output.writeInt(value);
    }

    public void writeFixed(double value) {
        writeInt(UnitConverter.doubleToFixedPoint(value));
    }

    /**
     * bitCount is incremented before the shift, so the first bit of a byte sets 0x80 and the
     * eighth sets 0x01, which then triggers the flush.
     */
    public void writeBit(boolean value, boolean flush) {
        bitCount++;

        if (value) {
            currentByte |= 1 << (BITS_PER_BYTE - bitCount);
        }
        flushIfFull(flush);
    }

    /**
     * Writes a sign bit, then bits-1 bits holding the value in two's complement. Example bits=5,
     * value=-3: the mask is 0xffffffff >> 28 = 0xF, (4294967295 - 3 + 1) & 0xF = 0xD, so the
     * output is 1 then 1101. With bits of 1 or less only the sign bit is written.
     */
    public void writeSignedBits(int value, int bits, boolean flush) {
        writeBit(value < 0, false);

        if (bits <= 1) {
            return;
        }

        Long unsignedValue;
        if (value < 0) {
            long bitmask = 0xffffffffL >> (31 - bits + 1 + 1);
            unsignedValue =
                    (4294967295L
                            + value
                            + 1) & bitmask;
        } else {
            // Positive values are not masked; writeBits keeps only the low bits-1 bits, so higher
            // bits are dropped.
            unsignedValue = (long) MathHelper.abs(value);
        }
        writeBits(unsignedValue.intValue(), bits - 1, flush);
    }

    /**
     * Splits the width into ceil(bits/8) bytes and walks from bytes[byteCount-1] down to bytes[0],
     * writing lastBitCount bits from the first and eight from each of the rest. Example bits=13:
     * byteCount=2 and lastBitCount=8+13-16=5, so 5 bits of bytes[1] then 8 bits of bytes[0].
     * bits=0 writes nothing.
     */
    public void writeBits(int value, int bits, boolean flush) {
        int byteCount = bits / BITS_PER_BYTE + (((bits % BITS_PER_BYTE) > 0) ? 1 : 0);

        int lastBitCount = BITS_PER_BYTE + bits - byteCount * BITS_PER_BYTE;
        byte[] bytes = new byte[4];
        BitTest.putInt(value, bytes, 0);

        int lastIndex = byteCount - 1;
        for (int i = lastIndex; i >= 0; i--) {
            if (i == lastIndex) {
                writePartialByte(bytes[i], lastBitCount, false);
            } else {
                writePartialByte(bytes[i], BITS_PER_BYTE, false);
            }
        }

        flushIfFull(flush);
    }

    /**
     * Writes a signed whole part of bits-16 bits, then a 16-bit fraction in units of 1/65536. A
     * negative value is shifted by 2^31 so the int cast rounds down, and subtracting
     * Integer.MAX_VALUE leaves whole = floor(value) + 1. Example -1.25: 2147483646.75 gives whole
     * 2147483646 - 2147483647 = -1 and fraction 0.75 * 65536 = 49152.
     */
    public void writeFixedBits(double value, int bits, boolean flush) {
        if (bits < 17)
            throw new ArgumentException3("length cannot be less than 18");

        int sign = value < 0 ? 1 : 0;

        if (sign != 0) {
            value = Integer.MAX_VALUE + value + 1.0;
        }

        int whole = (int) value;
        int fraction = (int) ((value - whole) * 65536);

        if (sign != 0) {
            whole -= Integer.MAX_VALUE;
        }

        writeSignedBits(whole, bits - 16, false);
        writeBits(fraction, 16, false);

        flushIfFull(flush);
    }

    /**
     * Takes the low lastBitCount bits of value, moves them to the top of a byte (<< 8 -
     * lastBitCount) and then right by bitCount so they follow the bits already held; the byte cast
     * drops what does not fit. Each pass adds min(lastBitCount, 8 - bitCount) bits and flushes a
     * full byte, so the rest spills into the next byte. Example bitCount=5 and bits 10110: 101
     * completes the byte, then 10 starts the next one with bitCount=2.
     */
    private void writePartialByte(byte value, int lastBitCount, boolean flush) {
        while (lastBitCount > 0) {


            byte byteValue = (byte) ((value & 255) << BITS_PER_BYTE - lastBitCount >> bitCount);
            int prevBitCount = bitCount;
            bitCount += (lastBitCount < BITS_PER_BYTE - bitCount) ? lastBitCount : (BITS_PER_BYTE - bitCount);
            lastBitCount -= bitCount - prevBitCount;
            currentByte |= byteValue;
            flushIfFull(false);
        }
        flushIfFull(flush);
    }

    /**
     * Does nothing when no bits are pending; otherwise emits the partial byte with its unused low
     * bits left at zero and resets both fields.
     */
    public void flush() {
        if (bitCount == 0) {
            return;
        }

        if (bitCount != BITS_PER_BYTE) {
            writeBits(0, BITS_PER_BYTE - bitCount - 1, false);
        }
        output.writeByte(currentByte);
        currentByte = 0;
        bitCount = 0;
    }

    private void flushIfFull(boolean forceFlush) {
        if ((forceFlush && bitCount != 0) || (bitCount == BITS_PER_BYTE)) {
            flush();
        }
    }

    /**
     * The string is written in the default encoding and ended with a zero byte.
     */
    public void writeString(String value) {
        byte[] bytes = EncodingHelper.getDefault().getBytes(value);

        output.writeBytes(bytes);
        output.writeByte((byte) 0);
    }

    public void writeRgbColor(DrColor value) {
        output.writeByte((byte) value.getR());
        output.writeByte((byte) value.getG());
        output.writeByte((byte) value.getB());
    }

    /**
     * Alpha follows blue here.
     */
    public void writeRgbaColor(DrColor value) {
        writeRgbColor(value);
        output.writeByte((byte) value.getA());
    }

    /**
     * Alpha comes before red here.
     */
    public void writeAlphaColor(DrColor value) {
        output.writeByte((byte) value.getA());
        writeRgbColor(value);
    }

    /**
     * Writes the shared width in 5 bits, then the four signed values; the last one flushes, so the
     * box ends on a byte boundary.
     */
    public void writeBox(int left, int top, int right, int bottom) {
        int bits = bitsNeeded(new int[]{left, top, right, bottom});
        writeBits(bits, BITS_PER_BYTE - 3, false);

        writeSignedBits(left, bits, false);
        writeSignedBits(top, bits, false);
        writeSignedBits(right, bits, false);
        writeSignedBits(bottom, bits, true);
    }

    /**
     * A flag bit precedes each optional pair: scale (M11, M22) when either differs from 1, and
     * rotation (M12, M21) when either is nonzero. Offsets are rounded to ints and written with a
     * 5-bit width, and the last one flushes.
     */
    public void writeGradientTransform(Matrix2 transform) {
        boolean hasScale = transform.getM11() != 1 || transform.getM22() != 1;
        boolean hasRotate = transform.getM12() != 0 || transform.getM21() != 0;
        writeBit(hasScale, false);
        if (hasScale) {
            writeFloatPair(transform.getM11(), transform.getM22());
        }

        writeBit(hasRotate, false);
        if (hasRotate) {
            writeFloatPair(transform.getM12(), transform.getM21());
        }

        int moveX = BitTest.roundToInt(transform.getOffsetX());
        int moveY = BitTest.roundToInt(transform.getOffsetY());
        int bits = bitsNeeded(new int[]{moveX, moveY});
        writeBits(bits, BITS_PER_BYTE - 3, false);

        writeSignedBits(moveX, bits, false);
        writeSignedBits(moveY, bits, true);
    }

    /**
     * Negative values are lowered by 1 to cancel the floor(value) + 1 that writeFixedBits stores.
     * Example -0.25 becomes -1.25, which is written as whole -1 and fraction 49152, which reads as
     * -1 + 0.75 = -0.25. The width is 16 plus bitsNeeded, which is at least 2, so it is always at
     * least 18 and passes the check in writeFixedBits.
     */
    private void writeFloatPair(float scaleX, float scaleY) {
        scaleX = (scaleX < 0) ? scaleX - 1 : scaleX;
        scaleY = (scaleY < 0) ? scaleY - 1 : scaleY;

        int bits = 16 + bitsNeeded(new int[]{(int) scaleX, (int) scaleY});
        writeBits(bits, BITS_PER_BYTE - 3, false);

        writeFixedBits(scaleX, bits, false);
        writeFixedBits(scaleY, bits, false);
    }

    /**
     * Writes a 16-bit header with the low six bits all set and the type from bit 6 up, then the
     * 32-bit value. Example type 1: (1 << 6) | 0x3f = 0x7F.
     */
    public void writeTypeAndValue(int type, int value) {
        int lHeader = 0;
        int hHeader = 0;
        hHeader |= (type << 6) | 0x3f;
        writeShort(lHeader | hHeader);
        writeInt(value);
    }

    /**
     * Adds one sign bit to the width of the largest magnitude.
     */
    public static int bitsNeeded(int[] values) {
        long[] intValues = new long[values.length];

        for (int i = 0; i < values.length; i++) {
            intValues[i] = MathHelper.abs(values[i]);
        }
        return bitsNeeded(intValues) + 1;
    }

    /**
     * Returns floor(log2(max)) + 1, or 1 when the maximum is 0. Example {5, -3} through the int
     * overload: magnitudes 5 and 3, floor(log2 5) = 2, so 3 here and 4 with the sign bit.
     * values[0] is read, so the array must not be empty.
     */
    public static int bitsNeeded(long[] values) {
        long maxBitmask = values[0];
        for (int i = 0; i < values.length; ++i) {
            maxBitmask = MathHelper.max(maxBitmask, values[i]);
        }
        int bits = (maxBitmask & 0xffffffffL) == 0 ? 0 : ((int) MathHelper.log(maxBitmask, 2.0));
        return bits + 1;
    }

    public BinaryWriter2 getOutput() {
        return output;
    }
}
