/*
 * Packs variable-length bit codes into a byte buffer, most significant bit first, and passes whole
 * bytes to a ByteSink. writeBits fills the current byte from its highest free bit downward and
 * spills into the following bytes. It flushes when the buffer nears its end, and the partly filled
 * byte is carried over to the front. Call alignToByte before finish so the last partial byte
 * counts as whole and gets written.
 */
package com.belvovio.signature.internal.c.a.i.internal.codec;

import com.belvovio.signature.internal.bundled.engine.imaging.internal.cache.ByteArrays;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.cache.FillFormatConverter;
import com.belvovio.signature.internal.imaging.cache.MemoryUtils;
import com.belvovio.signature.internal.bundled.engine.imaging.internal.streams.ByteSink;

public class BitWriter extends PathRecorder {

    private final ByteSink output;
    private final byte[] buffer;
    private final int bufferSize;
    /**
     * Free bits left in the byte at bufferIndex; 8 means that byte is still empty.
     */
    private int bitsLeft = 8;

    public BitWriter(ByteSink output, int length) {
        this.output = output;
        this.buffer = ByteArrays.allocateBytes((long) length);
        bufferSize = buffer.length;
    }

    public void alignToByte() {
        // Skips the unused low bits of a partly filled byte; they stay zero because flushes clear
        // the buffer.
        if (bitsLeft != 8) {
            bufferIndex++;
            bitsLeft = 8;
        }
    }

    public void finish() {
        flushBuffer();
        output.complete();
    }

    public void writeBits(Segment s) {
        int bits = s.getKind();
        int data = s.getWeight();

        // Example: with 3 free bits and a 5-bit code, the top 3 code bits finish this byte and the
        // last 2 go to the top of the next, leaving 6 free.
        while (bits > bitsLeft) {
            buffer[bufferIndex] |= data >> (bits - bitsLeft);
            bits -= bitsLeft;
            bufferIndex++;
            bitsLeft = 8;
        }
        buffer[bufferIndex] |= (byte) ((data & FillFormatConverter.bitMasks[bits]) << (bitsLeft - bits));
        bitsLeft -= bits;
        if (bitsLeft == 0) {
            bufferIndex++;
            bitsLeft = 8;
        }
        // Flushes once fewer than three bytes remain from bufferIndex on, keeping room for the
        // next write to spill into following bytes.
        if (bufferIndex + 3 > bufferSize) {
            flushBuffer();
        }
    }

    // writes the full bytes and keeps a partly filled last byte at the start
    private void flushBuffer() {
        if (bufferIndex > 0) {
            output.write(buffer, bufferIndex);
            // Clearing matters because writeBits ORs into the buffer, so leftover bits would
            // corrupt later codes.
            if (bitsLeft == 8) {
                MemoryUtils.clear(buffer, 0, buffer.length);
            } else {
                buffer[0] = buffer[bufferIndex];
                MemoryUtils.clear(buffer, 1, buffer.length - 1);
            }
            bufferIndex = 0;
        }
    }
}
