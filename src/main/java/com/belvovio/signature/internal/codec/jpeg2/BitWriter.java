/*
 * Packs bit fields most-significant-first into bytes for a JpegOutputWriter, and follows every
 * emitted 0xFF with a zero byte. Up to seven pending bits wait at the top of a 24-bit window in
 * bitBuffer. flush pads a partial byte with 1 bits, and writes nothing when no bits are pending.
 */
package com.belvovio.signature.internal.codec.jpeg2;

public class BitWriter {
    private final JpegOutputWriter output;
    private int bitBuffer;
    private int bitCount;

    public final JpegOutputWriter getOutput()
    {
        return output;
    }

    public BitWriter(JpegOutputWriter output) {
        this.output = output;
        bitCount = 0;
        bitBuffer = 0;
    }

    public final void writeBits(int value, int length) {
        if (length == 0)
            throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception("Attempt to write 0 bits");
        int bits = value;
        int totalBits = bitCount + length;
        int mask = (1 << length) - 1;
        int bytes = bits & mask;
        // Places the field just below the pending bits; for example, 3 pending bits plus 5 new
        // ones shift left by 16, filling bits 23..16 exactly. totalBits must stay at or under 24.
        bytes <<= 24 - totalBits;
        bitBuffer |= bytes;
        for (; totalBits >= 8; totalBits -= 8) {
            int b = (bitBuffer >> 16) & 255;
            writeByte((byte) b);
            // a 0xFF byte is followed by a stuffed zero byte
            if (b == 255)
                writeByte((byte) 0);
            bitBuffer <<= 8;
        }
        bitCount = totalBits;
    }

    public final void writeByte(byte b) {
        output.writeByte((byte) b);
    }

    public final void flush() {
        writeBits(127, 7);
        bitBuffer = 0;
        bitCount = 0;
    }
}
