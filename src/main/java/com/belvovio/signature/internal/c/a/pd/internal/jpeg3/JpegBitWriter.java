/*
 * Packs variable-length bit codes into bytes for a ByteStream, most significant bit first, and
 * inserts a zero byte after every emitted 0xFF so that coded data cannot look like a marker. flush
 * pads the last partial byte with one-bits and clears the state.
 */
package com.belvovio.signature.internal.c.a.pd.internal.jpeg3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;

public class JpegBitWriter {
    private final ByteStream stream;
    private int bitBuffer;
    private int bitCount;

    public JpegBitWriter(ByteStream stream) {
        this.stream = stream;
        bitCount = 0;
        bitBuffer = 0;
    }

    public ByteStream getStream() {
        return stream;
    }

    /**
     * Pending bits are kept left-aligned in bits 16 to 23 of a 24-bit window. bitCount stays below
     * 8 between calls, so counts up to 17 fit. Example: 3 pending bits plus a count of 7 makes 10,
     * so one byte goes out and 2 bits stay pending.
     */
    public void writeBits(int bits, int count) {
        if (count == 0)
            throw new CssException("Attempt to write 0 bits");
        bits &= (1 << count) - 1;
        int bufferNew = (bits << (24 - (bitCount + count))) | bitBuffer;
        count += bitCount;
        while (count >= 8) {
            int b = (bufferNew >> 16) & 0xff;
            writeByte((byte) b);
            if (b == 0xff) {
                writeByte((byte) 0);
            }
            bufferNew <<= 8;
            count -= 8;
        }

        bitBuffer = bufferNew;
        bitCount = count;
    }

    public void writeByte(byte value) {
        stream.writeByte(value);
    }

    public void flush() {
        // Seven one-bits complete any partial byte. If nothing was pending, these bits stay in the
        // buffer and the reset below discards them.
        writeBits(127, 7);
        bitBuffer = 0;
        bitCount = 0;
    }
}
