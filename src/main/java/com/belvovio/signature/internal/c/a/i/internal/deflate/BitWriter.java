/*
 * Packs bit fields least significant bit first into a 16-bit buffer and writes each full buffer as
 * two bytes, low byte first. flushBits emits what remains: one byte if 8 or fewer bits are
 * pending, otherwise two. It then clears the buffer.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.imaging.cache.BoundedStream;

public class BitWriter {
    private final BoundedStream output;

    /**
     * Holds up to 16 pending bits in its low half.
     */
    private int bitBuffer;

    private int bitCount;
    private int bytesWritten = 0;

    public BitWriter(BoundedStream output) {
        this.output = output;
        bitCount = 0;
    }

    public void flushBits() {
        if (bitCount > 8) {
            writeShort(bitBuffer);
        } else if (bitCount > 0) {
            writeByte((byte) bitBuffer);
        }
        bitBuffer = 0;
        bitCount = 0;
    }

    public void writeBits(int source, int length) {
        if (length == 0) {
            return;
        }

        // When the field does not fit, its low bits complete the buffer, which is written, and its
        // high bits start the next buffer. Example: with bitCount 14 and length 5, 2 bits finish
        // the short and 3 are carried over, leaving bitCount 3.
        if (bitCount > Short.SIZE - length) {
            bitBuffer = ((bitBuffer& 0xFFFF) + (source << bitCount))& 0xFFFF;
            writeShort(bitBuffer);
            bitBuffer = (source >> (Short.SIZE - bitCount)) & 0xFFFF;
            bitCount += length - Short.SIZE;
        } else {
            bitBuffer = ((bitBuffer&0xffff) | source << bitCount)&0xffff;
            bitCount += length;
        }
    }

    public void writeByte(byte data) {
        bytesWritten++;
        output.writeByte(data);
    }

    /**
     * Only the low 16 bits are written, low byte first.
     */
    public void writeShort(int data) {
        int typedData = data & 0xFFFF;
        writeByte((byte) (typedData & 0xff));
        writeByte((byte) (typedData >> 8));
    }
}
