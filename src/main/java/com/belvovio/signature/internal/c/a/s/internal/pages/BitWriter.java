/*
 * Packs data into a byte stream at two granularities: bytes, shorts, ints and strings go straight
 * to the wrapped BinaryWriter, while bit fields are collected most significant bit first in
 * currentByte and written once eight bits are filled or a flush is requested. All bit-level
 * methods funnel through writePartialByte or writeBit and then flushIfFull. The composite writers
 * for rectangles, matrices and float pairs size their fields with bitsNeeded and store that size
 * in a 5-bit prefix. Byte-level writes do not drain pending bits, so a run of bits must end with a
 * flush before any of them is used.
 */
package com.belvovio.signature.internal.c.a.s.internal.pages;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.drawing9.Matrix2;
import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.paths.GeometryConverter;
import com.belvovio.signature.internal.text2.ArgbColor;
import com.belvovio.signature.internal.util2.TypeHelper;

public class BitWriter {
    public BitWriter(Stream2 stream) {
        this.stream = new BinaryWriter(stream);
    }
    /**
     * Bits filled so far, packed from bit 7 downward; unfilled bits stay zero because bits are
     * only ORed in and a flush resets the byte to 0.
     */
    private byte currentByte;
    /**
     * Number of bits of currentByte already used, from 0 to 8; reaching 8 makes flushIfFull write
     * the byte.
     */
    private int bitCount;
    private BinaryWriter stream;

    public final void writeByte(int value) {
        stream.writeByte((byte) value);
    }

    public final void writeBytes(byte[] bytes) {
        stream.writeBytes(bytes);
    }

    public final void writeShort(int value) {
        stream.writeShort((short) value);
    }

    public final void writeInt(int value) {
        stream.writeInt(value);
    }

    /**
     * After the increment, bit 8 - bitCount is set, so the first bit lands in 0x80 and the eighth
     * in 0x01; a false value only advances the count.
     */
    public final void writeBit(boolean value, boolean flushBits) {
        bitCount++;
        if (value) {
            currentByte = (byte) (currentByte & 0xff | (byte) (1 << 8 - bitCount) & 0xff);
        }

        flushIfFull(flushBits);
    }

    public final void writeUnsignedBits(int value, int bitCount, boolean flushBits) {
        // byteCount rounds bitCount up to whole bytes, and firstByte is how many bits the first
        // chunk gives: 12 bits give byteCount 2 and firstByte 4, 16 bits give 2 and 8, and 0 bits
        // give byteCount 0, so nothing is written.
        int byteCount = bitCount / 8 + (bitCount % 8 > 0 ? 1 : 0);
        int firstByte = 8 + bitCount - byteCount * 8;
        byte[] bytes = new byte[4];
        GeometryConverter.intToBytes(value, bytes, 0);
        int lastIndex = byteCount - 1;
        // Chunks run from index byteCount - 1 down to 0, the first with firstByte bits and the
        // rest with 8; value must fit in bitCount bits.
        for (int index = lastIndex; index >= 0; index--)
        {
            if (index == lastIndex)
            {
                writePartialByte(bytes[index], firstByte, false);
            }
            else
            {
                writePartialByte(bytes[index], 8, false);
            }
        }

        flushIfFull(flushBits);
    }

    /**
     * Writes a sign bit, set for negatives, then bitCount - 1 value bits; with bitCount of 1 or
     * less only the sign bit goes out and flushBits is not acted on.
     */
    public final void writeSignedBits(int value, int bitCount, boolean flushBits) {
        writeBit(value < 0, false);
        if (bitCount <= 1) {
            return;
        }
        // mask >> (33 - bitCount) keeps the low bitCount - 1 bits: for value -3 and bitCount 5, -3
        // + 2^32 is 0xFFFFFFFD, masked with 0xF gives 1101, so the field reads 1 then 1101.
        long mask = 0x00000000FFFFFFFFL;
        // Negative values are written as the low (bitCount - 1) bits of their two's complement.
        writeUnsignedBits((int) (value < 0
                ? value + mask + 1L & mask >> 32 - bitCount + 1
                : MathUtil.abs(value)), bitCount - 1, flushBits);
    }

    public final void writeFixedPoint(double value, int bitCount, boolean flushBits) {
        // Sixteen bits go to the fraction, so at least one must remain for the signed integer
        // part.
        if (bitCount < 17) {
            throw new ArgumentException("length cannot be less than 18");
        }

        boolean isNegative = value < 0;
        // Negative inputs are shifted up by 2^31 before the split, and Integer.MAX_VALUE is
        // subtracted from the integer part afterwards.
        if (isNegative) {
            value = value + (double) Integer.MAX_VALUE + 1;
        }

        int intPart = TypeHelper.toFixed(value, 14);
        // The leftover fraction is scaled by 65536 to fill the 16 fraction bits written after the
        // integer part.
        int fracPart = TypeHelper.toFixed((value - intPart) * 65536, 14);

        if (isNegative) {
            intPart = intPart - Integer.MAX_VALUE;
        }

        writeSignedBits(intPart, bitCount - 16, false);
        writeUnsignedBits(fracPart, 16, false);

        flushIfFull(flushBits);
    }

    /**
     * Copies the low bitCount bits of value into currentByte and splits them across a byte
     * boundary when too few bits are free. With 6 bits used and 1011 to write, the first pass ORs
     * in 10 and fills the byte, which flushIfFull writes, and the second pass puts 11 at the top
     * of the fresh byte. Bits of value above bitCount are not masked off, so value must have none.
     */
    private void writePartialByte(byte value, int bitCount, boolean flushBits) {

        while (bitCount > 0) {
            currentByte = (byte) (currentByte & 0xff | (byte) ((value & 0xff) << 8 - bitCount >> this.bitCount) & 0xff);

            int numWroteBits = this.bitCount;
            // Advances by whichever is smaller: the bits still to write or the bits free in the
            // current byte.
            this.bitCount += bitCount < 8 - this.bitCount ? bitCount : (8 - this.bitCount);
            bitCount -= this.bitCount - numWroteBits;

            flushIfFull(false);
        }

        flushIfFull(flushBits);
    }

    public final void flushBits() {
        if (bitCount == 0) {
            return;
        }

        // Pads one bit short of a full byte. The padding bits and the free bits of currentByte are
        // both zero, so only the count changes. Stopping at 7 keeps the nested flushIfFull from
        // seeing 8 and re-entering this method, which would emit an extra zero byte.
        if (bitCount != 8) {
            writeUnsignedBits(0, 8 - bitCount - 1, false);
        }

        stream.writeByte(currentByte);
        currentByte = 0;
        bitCount = 0;
    }

    private void flushIfFull(boolean flushBits) {
        // A partial byte is flushed only on request; a full byte is always written at once.
        if ((flushBits && bitCount != 0) || bitCount == 8) {
            this.flushBits();
        }
    }

    /**
     * Appends a zero byte as terminator; like the other byte-level writes, it ignores pending
     * bits.
     */
    public final void writeString(String value) {
        byte[] bytes = Encoding2.getDefaultEncoding().getBytes(value);
        stream.writeBytes(bytes);
        stream.writeByte((byte) 0);
    }

    public final void writeRgb(ArgbColor color) {
        stream.writeByte((byte) (color.getRed()));
        stream.writeByte((byte) (color.getGreen()));
        stream.writeByte((byte) (color.getBlue()));
    }

    public final void writeRgba(ArgbColor color) {
        writeRgb(color);
        stream.writeByte((byte) color.getAlpha());
    }

    /**
     * All four values share one field width stored in 5 bits, and the last one flushes. An
     * all-zero rectangle takes 5 + 4 × 2 = 13 bits, which pads to two bytes.
     */
    public final void writeRect(int xMin, int yMin, int xMax, int yMax) {
        int numBits = bitsNeeded(new int[]{xMin, yMin, xMax, yMax});
        writeUnsignedBits(numBits, 5, false);
        writeSignedBits(xMin, numBits, false);
        writeSignedBits(yMin, numBits, false);
        writeSignedBits(xMax, numBits, false);
        writeSignedBits(yMax, numBits, true);
    }

    public final void writeTagHeader(int type, int length) {
        int flags = 0;
        // The low six bits are all ones and the length follows as a separate 32-bit int, making
        // the six-byte header that TagLengthWriter reserves.
        int tagTypeAndLength = flags | type << 6 | 0x3f;
        writeShort((short) tagTypeAndLength);
        writeInt(length);
    }

    public final void writeMatrix(Matrix2 value) {
        // Scale and shear pairs are written, each behind a one-bit flag, only when they differ
        // from 1 and 0; the translation is always written.
        boolean scaling = value.getScaleX() != 1 || value.getScaleY() != 1;
        boolean rotating = value.getShearX() != 0 || value.getShearY() != 0;

        writeBit(scaling, false);
        if (scaling) {
            writeFloatPair(value.getScaleX(), value.getScaleY());
        }

        writeBit(rotating, false);
        if (rotating) {
            writeFloatPair(value.getShearX(), value.getShearY());
        }

        int energyX = GeometryConverter.toTwips(value.getTranslateX());
        int energyY = GeometryConverter.toTwips(value.getTranslateY());
    
        // A zero translation still costs 5 + 2 + 2 bits, because bitsNeeded of two zeros is 2; the
        // last value flushes to a byte boundary.
        int numBits = bitsNeeded(new int[]{energyX, energyY});
        writeUnsignedBits(numBits, 5, false);
        writeSignedBits(energyX, numBits, false);
        writeSignedBits(energyY, numBits, true);
    }

    private void writeFloatPair(float uValue, float vValue) {
        // Negative components are lowered by 1 before both sizing and writing.
        float x = uValue < 0 ? (uValue - 1) : uValue;
        float y = vValue < 0 ? (vValue - 1) : vValue;
        int intPartX = TypeHelper.toFixed(x, 13);
        int intPartY = TypeHelper.toFixed(y, 13);
    
        int numBits = bitsNeeded(new int[]{intPartX, intPartY});
        // Sixteen fraction bits are added to the integer width; since bitsNeeded returns at least
        // 2, numBits is at least 18 and passes the minimum of 17 in writeFixedPoint.
        numBits += 16;

        writeUnsignedBits(numBits, 5, false);
        writeFixedPoint(x, numBits, false);
        writeFixedPoint(y, numBits, false);
    }

    public static int bitsNeeded(int[] value) {
        // bitsNeededLong reads value[0] unconditionally, so an empty array is answered here with
        // 0.
        if (value.length == 0) {
            return 0;
        }

        long[] uints = new long[value.length];
        for (int i = 0; i < value.length; i++)
        {
            // Magnitudes are compared as unsigned longs; Integer.MIN_VALUE is mapped to 0 instead
            // of being passed to abs.
            uints[i] = value[i] == Integer.MIN_VALUE ? 0 : MathUtil.abs(value[i]) & 0xFFFFFFFFL;
        }

        // +1 for the sign bit
        return bitsNeededLong(uints) + 1;
    }

    public static int bitsNeededLong(long[] value) {
        long maxValue = value[0];
        for (int i = 0; i<value.length; i++)
        {
           maxValue = MathUtil.maxUnsigned(maxValue, value[i]);
        }

        // A maximum of 0 yields 1 bit, so for all zeros bitsNeeded returns 2 once the sign bit is
        // added.
        int mostSignificantBit = ((maxValue&0xFFFFFFFFL) == 0) 
                 ? 0 : 
                 (TypeHelper.toFixed(MathUtil.logBase(maxValue&0xFFFFFFFFL, 2.0), 14));
        return 
          mostSignificantBit + 1;
    }

    /**
     * Lets record writers read and move the underlying stream position.
     */
    public final BinaryWriter getStream() {
        return stream;
    }
}
