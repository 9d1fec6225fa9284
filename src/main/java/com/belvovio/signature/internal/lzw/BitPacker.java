/*
 * Packs variable-length codes into a byte buffer starting from each byte's high bit, and hands
 * whole bytes to a FlushableWriter. bitsLeft counts the free bits in buffer[bytePos]. The buffer
 * is flushed when fewer than three bytes of room remain, and a partly filled byte is moved to
 * index 0. flushBuffer writes only bytePos bytes, so finishByte must be called before close to
 * include a trailing partial byte.
 */
package com.belvovio.signature.internal.lzw;

import com.belvovio.signature.internal.c.a.b.internal.alloc.AllocatorFactory;
import com.belvovio.signature.internal.arrayutil.DotNetArray;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;
import com.belvovio.signature.internal.shaded.imaging.core.internal.raster2.BitUtils;

public class BitPacker extends BitBuffer {

    private final byte[] buffer;
    private final int capacity;
    private final FlushableWriter writer;
    private int bitsLeft;

    // ==========================================================
    // Construction
    // ==========================================================
    public BitPacker(FlushableWriter writer, int bufferSize) {
        // A bitsLeft of 8 means the current byte has no bits written yet.
        this.bitsLeft = 8;
        this.writer = writer;
        this.buffer = AllocatorFactory.get(0).create(bufferSize);
        // capacity comes from the array the allocator actually returned, not from bufferSize.
        this.capacity = buffer.length;
    }

    // ==========================================================
    // Byte alignment
    // ==========================================================

    /**
     * Finishes the current byte if partial bits were written.
     */
    public final void finishByte() {
        if (bitsLeft != 8) {
            bytePos++;
            bitsLeft = 8;
        }
    }

    /**
     * Writes out buffered data and flushes the writer.
     */
    public final void close() {
        flushBuffer();
        writer.flush();
    }

    // ==========================================================
    // Bit packing
    // ==========================================================

    /**
     * Writes bits from the table entry into the output buffer.
     */
    public final void writeBits(TableEntry entry) {
        int len = entry.getCodeLength();
        int value = entry.getCodeValue();

        // While the code is longer than the room left, its top bitsLeft bits are ORed into the low
        // end of the current byte. With bitsLeft 3, len 7 and value 0b1010011, value >> 4 puts 101
        // here, len drops to 4 and the next byte is started.
        while (len > bitsLeft) {
            buffer[bytePos] = (byte)(buffer[bytePos] & 0xFF | value >> len - bitsLeft);
            len -= bitsLeft;
            bytePos++;
            bitsLeft = 8;
        }

        // The remaining len bits are masked and shifted to sit just below the bits already used.
        // With len 4 and bitsLeft 8, 0011 becomes the high nibble and bitsLeft becomes 4.
        buffer[bytePos] = (byte)(buffer[bytePos] & 0xFF | (byte)((value & BitUtils.lowBitMasks[len]) << bitsLeft - len) & 0xFF);
        bitsLeft = bitsLeft - len;
        if (bitsLeft == 0) {
            bytePos++;
            bitsLeft = 8;
        }

        // Flushing here keeps at least three bytes of room past bytePos for the next code.
        if (bytePos + 3 > capacity) {
            flushBuffer();
        }
    }

    /**
     * Writes buffered bytes to the writer and clears the buffer,
     * keeping a partially written byte at the start.
     */
    private void flushBuffer() {
        // Empty buffers are skipped, and so is a buffer holding only a partial byte.
        if (bytePos > 0) {
            writer.write(buffer, bytePos);

            // writeBits ORs bits into the existing bytes, so the sent bytes must be zeroed. A
            // partial byte is moved to the front so that later codes continue inside it.
            if (bitsLeft == 8) {
                DotNetArray.clear(buffer, 0, buffer.length);
            } else {
                buffer[0] = buffer[bytePos];
                DotNetArray.clear(buffer, 1, buffer.length - 1);
            }

            bytePos = 0;
        }
    }
}
