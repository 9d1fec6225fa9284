/*
 * Reads small bit fields from a stream, fetching a new byte whenever the bit position is a
 * multiple of 8 and counting the bytes fetched.
 */
package com.belvovio.signature.internal.c.a.pd.internal.stream2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;

public class BitReader {
    private int currentByte;
    private int bitPosition;
    private int byteCount;

    Stream stream;

    public BitReader(Stream stream) {
        this.stream = stream;
    }

    public int getByteCount() {
        return byteCount;
    }

    // Reads bitCount bits from the current byte, most significant bits first
    public byte readBits(int bitCount) {
        // A read never crosses into the next byte, so bitPosition + bitCount must stay within 8.
        // Example: byte 180 read as 2 bits twice gives 2, then 3.
        int b = fillByte();
        int shift = 8 - bitCount - bitPosition;
        byte result = (byte) ((b & ((1 << bitCount) - 1) << shift) >> shift);
        bitPosition += bitCount;
        return result;
    }

    private int fillByte() {
        if (bitPosition % 8 == 0) {
            bitPosition = 0;
            currentByte = stream.readByte();
            this.byteCount++;
        }
        return currentByte;
    }
}
