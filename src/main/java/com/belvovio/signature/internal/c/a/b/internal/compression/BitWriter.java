/*
 * Packs bit fields of varying width, lowest bit first, into a 16-bit accumulator. Each full
 * accumulator goes to the output stream as a little-endian byte pair. Callers must end with flush
 * so that a partial accumulator is written as one or two bytes. bytesWritten counts every byte
 * passed to the stream.
 */
package com.belvovio.signature.internal.c.a.b.internal.compression;

import com.belvovio.signature.internal.embedded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;

public class BitWriter
{
    private final OffsetStream output;
    private int bitBuffer;
    private int bitCount;
    private int bytesWritten = 0;

    public BitWriter(final OffsetStream output)
    {
        this.output = output;
        this.bitCount = 0;
    }

    public void flush()
    {
        // More than 8 pending bits need both bytes. Between 1 and 8 bits fit in the low byte
        // alone.
        if (this.bitCount > 8)
        {
            this.writeShort(this.bitBuffer);
        }
        else if (this.bitCount > 0)
        {
            this.writeByte((byte) this.bitBuffer);
        }

        this.bitBuffer = 0;
        this.bitCount = 0;
    }

    public void writeBits(int value, int bitCount)
    {
        if (bitCount == 0)
        {
            return;
        }

        // When the field would overflow 16 bits, its low part completes the buffer, which is
        // written, and its high part starts the next buffer. For example, 12 pending bits plus a
        // 6-bit field writes 16 bits and leaves 2.
        if (this.bitCount > 16 - bitCount)
        {
            this.bitBuffer = ((this.bitBuffer & 0xFFFF) + (value << this.bitCount)) & 0xFFFF;
            this.writeShort(this.bitBuffer);
            this.bitBuffer = (value >> (16 - this.bitCount)) & 0xFFFF;
            this.bitCount += bitCount - 16;
        }
        else
        {
            this.bitBuffer = ((this.bitBuffer & 0xFFFF) | (value << this.bitCount)) & 0xFFFF;
            this.bitCount += bitCount;
        }
    }

    public void writeByte(byte value)
    {
        this.bytesWritten++;
        this.output.writeByte(value);
    }

    public void writeShort(int value)
    {
        value = value & 0xFFFF;
        this.writeByte((byte) (value & 0xFF));
        this.writeByte((byte) (value >> 8));
    }
}
