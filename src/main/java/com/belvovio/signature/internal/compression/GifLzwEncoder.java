/*
 * Packs LZW codes into bytes, most significant bits first, and sends them to a FlushableWriter in
 * blocks of at most 255 bytes. writeCode accumulates bits and writes a block each time 255 bytes
 * are ready. flushCode writes the open match and the end code, then the partial block and any
 * leftover bits, and resets the bit state for the next stream.
 */
package com.belvovio.signature.internal.compression;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.drawing.callbacks.FlushableWriter;

public class GifLzwEncoder extends LzwEncoderBase {
    private final FlushableWriter writer;
    private byte blockLength;
    private int bitBuffer;
    private int bitCount;
    private byte[] blockBuffer;

    public GifLzwEncoder(FlushableWriter bufferProcessor, int initialCellCount) {
        super(initialCellCount, 2);
        this.blockBuffer = new byte[255];
        if (bufferProcessor == null) {
            throw new ArgumentNullException2("bufferProcessor");
        } else {
            this.writer = bufferProcessor;
        }
    }

    @Override
    protected int adjustLimit(int v) {
        return v - 1;
    }

    @Override
    protected void writeCode(int code) {
        // With 9-bit codes and 3 bits held, the accumulator holds 12 bits; one byte from bits
        // 11..4 goes out and 4 bits remain. Older bits above bitCount are dropped by the byte cast
        // or shifted out.
        this.bitBuffer = this.bitBuffer << this.getCurrentBits() | code;
        this.bitCount += this.getCurrentBits();

        while (this.bitCount >= 8) {
            this.blockBuffer[this.blockLength++ & 255] = (byte) (this.bitBuffer >> this.bitCount - 8);
            if ((this.blockLength & 255) == this.blockBuffer.length) {
                this.writeBlock(this.blockLength);
                this.blockBuffer = new byte[255];
                this.blockLength = 0;
            }

            this.bitCount -= 8;
        }

    }

    @Override
    public void flushCode(int flushMode) {
        super.flushCode(flushMode);
        this.writeCode(this.getEndCode());
        if ((this.blockLength & 255) > 0) {
            this.writeBlock(this.blockLength);
            this.blockBuffer = new byte[255];
        }

        this.blockLength = 0;
        if (this.bitCount > 0) {
            // Remaining bits go to the top of the last byte, so 3 leftover bits become bits 7..5.
            this.blockBuffer[this.blockLength++ & 255] = (byte) (this.bitBuffer << 8 - this.bitCount);
        }

        this.writer.write(this.blockBuffer, this.blockLength & 255);
        this.writer.setMode(flushMode);
        this.bitCount = 0;
        this.blockLength = 0;
        this.bitBuffer = 0;
    }

    private void writeBlock(byte b) {
        this.writer.write(this.blockBuffer, b & 255);
    }
}
