/*
 * Packs variable-length codes into a byte buffer, filling each byte from its top bit down, and
 * hands completed bytes to a RowSink. bitOffset, inherited from BitBuffer, indexes bytes here, and
 * bitsLeft counts the free bits in the byte at that index.
 */
package com.belvovio.signature.internal.c.a.a.g.bitstream;

import com.belvovio.signature.internal.c.a.a.g.arrays.ArrayUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging.ByteBuffers;
import com.belvovio.signature.internal.c.a.a.g.imaging.Endianness;
import com.belvovio.signature.internal.codec.RowSink;

/**
 * Bit buffer that split data to ready to write chunks.
 */
public class BitPacker extends BitBuffer {
    private final RowSink sink;
    private final byte[] buffer;
    private final int bufferLength;
    private int bitsLeft = 8;

    public BitPacker(RowSink rowSink, int bufferSize) {
        sink = rowSink;
        buffer = ByteBuffers.allocateBytes(bufferSize);
        bufferLength = buffer.length;
    }

    /**
     * Moves on to the next byte. The unused low bits of the byte being left keep whatever the
     * buffer held there, which flushBuffer clears to zero.
     */
    public void alignToByte2() {
        if (bitsLeft != 8) {
            bitOffset += 1;
            bitsLeft = 8;
        }
    }

    public void close() {
        // flushBuffer writes only whole bytes, so a partly filled byte reaches the sink only if
        // alignToByte2 ran first.
        flushBuffer();
        sink.flush();
    }

    public void writeBits(CodeTableEntry codeTableEntry) {
        // The bit count comes from getPrimary and the bit pattern from getSecondary. Example: a
        // 10-bit code with 3 bits free puts its top 3 bits in this byte, then 7 bits at the top of
        // the next byte, leaving 1 bit free.
        int secondary = codeTableEntry.getPrimary();
        int primary = codeTableEntry.getSecondary();
        while (secondary > bitsLeft) {
            buffer[bitOffset] = (byte) (buffer[bitOffset] & 0xff | (primary >> (secondary - bitsLeft)) & 0xff);
            secondary -= bitsLeft;
            bitOffset += 1;
            bitsLeft = 8;
        }

        buffer[bitOffset] =
                (byte) (buffer[bitOffset] & 0xff | (byte) ((primary & Endianness.masks[secondary]) << (bitsLeft - secondary)) & 0xff);
        bitsLeft -= secondary;
        if (bitsLeft == 0) {
            bitOffset += 1;
            bitsLeft = 8;
        }

        // Flushes as soon as fewer than three bytes remain from bitOffset, so the next write
        // always starts with at least three bytes of room.
        if (bitOffset + 3 > bufferLength) {
            flushBuffer();
        }
    }

    private void flushBuffer() {
        if (bitOffset > 0) {
            sink.write(buffer, bitOffset);
            if (bitsLeft == 8) {
                ArrayUtils.clearBytes(buffer, 0, buffer.length);
            } else {
                // Keep the partly filled byte at the start of the buffer.
                buffer[0] = buffer[bitOffset];
                ArrayUtils.clearBytes(buffer, 1, buffer.length - 1);
            }

            bitOffset = 0;
        }
    }
}
