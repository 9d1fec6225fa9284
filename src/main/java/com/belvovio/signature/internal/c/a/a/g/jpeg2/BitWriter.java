package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.media.lib.core.drawing.exceptions.PclInvalidCharException;

public class BitWriter {
    public BitWriter(WordWriter output) {

        this.output = output;
        bitCount = 0;
        pendingBits = 0;
    }

    public WordWriter getOutput() {
        return this.output;
    }

    /**
     * Writes bits to stream.
     *
     * @param data        New content.
     * @param bitsToWrite Size of written bits.
     */
    public void writeBits(int data, int bitsToWrite) {
        // Zero bits are rejected.
        if (bitsToWrite == 0) {
            throw new PclInvalidCharException("Attempt to write 0 bits");
        }

        // Bits build up left-aligned in a 24-bit window, with full bytes taken from bits 16 to 23.
        // Since at most 7 bits are pending, one call fits up to 17 bits.
        int bits = this.bitCount;
        data &= (1 << bitsToWrite) - 1;
        bits += bitsToWrite;
        data <<= 24 - bits;
        data |= this.pendingBits;

        while (bits >= 8) {
            byte c = (byte) ((data >> 16) & 0xFF);
            writeByte(c);
            // JPEG byte stuffing: an 0xFF in entropy data must be followed by 0x00.
            if (c == (byte) 0xFF) {
                // Stuffing 0 byte
                writeByte((byte) 0);
            }

            data <<= 8;
            bits -= 8;
        }

        this.pendingBits = data;
        this.bitCount = bits;
    }

    /**
     * Writes byte to output stream.
     *
     * @param value Value to write
     */
    public void writeByte(byte value) {
        output.writeByte(value);
    }

    /**
     * Writes left bits and byte align.
     */
    public void flush() {
        // With 3 bits pending, adding 7 ones makes 10, so one byte is written and 2 bits are
        // dropped. With none pending, nothing is written.
        this.writeBits(0x7F, 7); // Fill any partial byte with ones
        pendingBits = 0;
        bitCount = 0;
    }

    private final WordWriter output;
    private int bitCount;
    private int pendingBits;
}
