package com.belvovio.signature.internal.c.a.a.g.jpeg3;

import com.belvovio.signature.internal.codecs.imaging.core.formats.exceptions.PclInvalidCharException;

/**
 * Packs bit codes most significant bit first into bytes for the output stream. After every emitted
 * 0xFF byte it inserts a 0x00 byte.
 */
public class BitWriter
{
    private JpegOutputStream output = null;
    private int bitBuffer;
    private int bitCount;

    public BitWriter(JpegOutputStream output)
    {
        this.output = output;
        this.bitCount = 0;
        this.bitBuffer = 0;
    }

    public JpegOutputStream getOutput()
    {
        return this.output;
    }

    public void writeBits(int value, int valueSize)
    {
        // No point in writing 0 bits
        if (valueSize == 0)
            throw new PclInvalidCharException("Attempt to write 0 bits");
        // Keeps only the low valueSize bits. For example, value 0x1F3 with valueSize 4 leaves 0x3.
        value &= ((int)(1) << valueSize) - 1;

        // The buffer is aligned so the next output byte sits in bits 16..23. Pending bits (at most
        // 7) plus valueSize must therefore not exceed 24.
        int bitBuffer = this.bitBuffer;
        int bitCount = this.bitCount;

        // Append the new bits below the ones already buffered
        bitCount += valueSize;
        // The shift places the new bits right after the pending ones. With 3 bits pending and 5
        // new, bitCount becomes 8 and the shift is 16, which completes one byte.
        bitBuffer |= (value << (int)(24 - bitCount));

        // Emit every complete byte held in the buffer
        while (bitCount >= 8)
        {
            int nextByte = (bitBuffer >> 16) & 0xFF;

            // Emit a byte; a 0xFF byte signals either a marker, or a single
            // 0xFF datum, so stuff in a zero
            emitByte((byte)nextByte);
            if (nextByte == 0xFF)
            {
                emitByte((byte) 0x00);
            }

            // Shift for next byte
            bitBuffer <<= 8;
            bitCount -= 8;
        }

        this.bitBuffer = bitBuffer;
        this.bitCount = bitCount;
    }

    public void emitByte(byte value)
    {
        output.writeByte(value);
    } //emitByte

    public void flush()
    {
        // Pads any partial byte with one bits. If no bits were pending, the 7 bits stay buffered
        // and are dropped by the reset below.
        writeBits(0x7F, 7);
        this.bitBuffer = 0;
        this.bitCount = 0;
    }
}
