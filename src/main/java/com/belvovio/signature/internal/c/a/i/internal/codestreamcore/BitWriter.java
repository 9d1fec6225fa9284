/*
 * Packs bits, most significant first, into bytes stored through a ByteAccessor inside a window set
 * by init, which must be called first. writeBits feeds bits one at a time to writeBit, which emits
 * a full byte only when the next bit arrives, and nextByte flushes the partial byte. After a 0xFF
 * byte, the next byte holds only seven bits, so its top bit stays 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.codestreamcore;

import com.belvovio.signature.internal.buffer2.ByteAccessor;

public class BitWriter {
    private int start;
    private int end;
    private int position;
    /**
     * Holds the byte being filled in its low 8 bits and, after fillBuffer shifts it, the last
     * emitted byte in bits 8 to 15.
     */
    private long bitBuffer;
    /**
     * Free bit slots left in the current byte; 0 means the byte is full but not yet emitted.
     */
    private long bitCount;
    private ByteAccessor output;

    // Getters and Setters
    public final int getStart() {
        return start;
    }

    public final void setStart(int value) {
        start = value;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int value) {
        end = value;
    }

    public final int getPosition() {
        return position;
    }

    public final void setPosition(int value) {
        position = value;
    }

    public final long getBitBuffer() {
        return bitBuffer;
    }

    public final void setBitBuffer(long value) {
        bitBuffer = value;
    }

    public final long getBitCount() {
        return bitCount;
    }

    public final void setBitCount(long value) {
        bitCount = value;
    }

    public final ByteAccessor getOutput() {
        return output;
    }

    public final void setOutput(ByteAccessor value) {
        output = value;
    }


    /**
     * bitCount starts at 8 so the first bit needs no flush; end is bufpos+buflen-1, and fillBuffer
     * writes only while position is below it.
     */
    public static void init(BitWriter bo, ByteAccessor output, int bufpos, int buflen) {
        bo.start = bufpos;
        bo.end = bufpos + buflen - 1;
        bo.position = bufpos;
        bo.output = output;
        bo.bitBuffer = 0;
        bo.bitCount = 8;
    }

    /**
     * Writes a specified number of bits to the stream.
     */
    public static void writeBits(BitWriter bo, int value, int numBits) {
        int numBitsLong = numBits;
        for (int i = numBitsLong - 1; i < numBitsLong && i >= 0; i--) {
            writeBit(bo, (value >> i) & 1);
        }
    }

    /**
     * Example: after bits 1,0,1 the buffer holds 0xA0 and this writes 0xA0, with the unused low
     * bits left 0; if the flushed byte is 0xFF, a 0x00 byte follows.
     */
    public static boolean nextByte(BitWriter bo) {
        boolean result;

        bo.bitCount = 0;

        if (!fillBuffer(bo)) {
            result = false;
        } else if (bo.bitCount == 7) {
            bo.bitCount = 0;
            result = fillBuffer(bo);
        } else {
            result = true;
        }

        return result;
    }

    public static int getBytesWritten(BitWriter bo) {
        return bo.position - bo.start;
    }

    private static void writeBit(BitWriter bo, int value) {
        if (bo.bitCount == 0) {
            fillBuffer(bo);
        }
        bo.bitCount -= 1;
        bo.bitBuffer |= (value << (int) bo.bitCount) & 0xFFFFFFFFL;
    }

    private static boolean fillBuffer(BitWriter bo) {
        boolean result;
        long bitCount;

        bo.bitBuffer <<= 8;
        bo.bitBuffer &= 0xFFFFL;
        bitCount = bo.bitBuffer == 65280 ? 7 : 8; //0xff00
        bo.bitCount = bitCount & 0xFFFFFFFF;
        if (bo.position >= bo.end) {
            result = false;
        } else {
            bo.output.setByte(bo.position++, (byte) (bo.bitBuffer >> 8));
            result = true;
        }
        return result;
    }
}
