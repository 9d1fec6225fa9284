/*
 * Packs code words into a byte buffer, most significant bit first, and hands complete bytes to a
 * ByteSink. writeCode ORs bits into the current byte, so bytes must start at zero, and flushBuffer
 * clears what it has written. finishByte moves past a partly filled byte, leaving its low bits as
 * zeros. close flushes and then closes the sink.
 */
package com.belvovio.signature.internal.c.a.pd.internal.codec3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.ArrayUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BitMasks;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BufferAllocator;
import com.belvovio.signature.internal.c.a.pd.internal.streams.ByteSink;

public class BitStreamWriter extends BitBuffer {
    private final ByteSink output;
    private final int bufferLimit;
    private final byte[] buffer;
    /**
     * Counts the bits still free in buffer[byteIndex], counted from the low end. A value of 8
     * means that byte holds nothing yet.
     */
    private int freeBits = 8;

    public BitStreamWriter(ByteSink output, int size) {
        this.output = output;
        this.buffer = BufferAllocator.allocate((long) size);
        this.bufferLimit = this.buffer.length;
    }

    /**
     * Does nothing when the current byte is empty, so calling it twice does not skip a byte.
     */
    public void finishByte() {
        if (this.freeBits != 8) {
            this.byteIndex++;
            this.freeBits = 8;
        }
    }

    public void close() {
        flushBuffer();
        this.output.close();
    }

    public void writeCode(CodeWord word) {
        int width = word.getWidth();
        int value = word.getHeight();

        // For example, width 5 with 3 free bits puts the top 3 bits of value in the current byte.
        // width then drops to 2 and the rest goes into a fresh byte.
        while (width > this.freeBits) {
            this.buffer[this.byteIndex] = (byte) (this.buffer[this.byteIndex] & 0xFF | value >> (width - this.freeBits));
            width -= this.freeBits;
            this.byteIndex++;
            this.freeBits = 8;
        }

        // Puts the last width bits just below the bits already in the byte, which leaves freeBits
        // - width free.
        this.buffer[this.byteIndex] = (byte) (this.buffer[this.byteIndex] & 0xFF |
                (byte) ((value & BitMasks.lowMasks[width]) << (this.freeBits - width)) & 0xFF);

        this.freeBits -= width;
        if (this.freeBits == 0) {
            this.byteIndex++;
            this.freeBits = 8;
        }

        // Flushes once byteIndex + 3 exceeds the buffer length, so complete bytes leave the buffer
        // before it fills.
        if (this.byteIndex + 3 > this.bufferLimit) {
            flushBuffer();
        }
    }

    // Writes the complete bytes; a partly filled byte is kept at the start of the buffer.
    private void flushBuffer() {
        if (this.byteIndex > 0) {
            this.output.write(this.buffer, this.byteIndex);

            // If the current byte is empty, the whole buffer is cleared. Otherwise the partly
            // filled byte moves to index 0 and the rest is zeroed, so later ORs land on clean
            // bits.
            if (this.freeBits == 8) {
                ArrayUtil.clear(this.buffer, 0, this.buffer.length);
            }
            else {
                this.buffer[0] = this.buffer[this.byteIndex];
                ArrayUtil.clear(this.buffer, 1, this.buffer.length - 1);
            }

            this.byteIndex = 0;
        }
    }
}
