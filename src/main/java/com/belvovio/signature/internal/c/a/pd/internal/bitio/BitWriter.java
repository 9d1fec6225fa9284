package com.belvovio.signature.internal.c.a.pd.internal.bitio;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

/**
 * Provides functionality of writing bits to a byte output stream
 */
public class BitWriter {
    private BinaryWriter stream;
    private byte currentByte;
    private int bitCount;

    /**
     * Initialize writer to stream.
     */
    public BitWriter() {
        this.stream = new BinaryWriter(new MemoryStream2());
        this.stream.setAutoFlush(true);
        this.bitCount = 0;
        this.currentByte = 0;
    }

    /**
     * Writes a bit to the output buffer
     * @param bitValue The bit to output [0=0, 1=1]
     */
    public void writeBit(int bitValue) {
        // Bits fill from the most significant end, so the first bit lands in bit 7. Only 0 or 1
        // keep the other bits intact, because larger values spill into neighbouring positions.
        this.currentByte |= (byte) bitValue << (7 - this.bitCount);

        this.bitCount++;
        if (this.bitCount == 8) {
            // A byte is emitted only once all 8 bits are collected.
            this.stream.getBaseStream().writeByte(this.currentByte);
            this.currentByte = 0;
            this.bitCount = 0;
        }
    }

    public void writeBit(boolean bitValue) {
        writeBit(bitValue ? 1 : 0);
    }

    /**
     * Writes a int to the output stream. Only the defined number of bits are serialized.
     * @param value  The int containing the bits to write
     * @param bitsToWrite The number of bits in the int to serialize.
     */
    public void writeBits(int value, int bitsToWrite) {
        // Writes the low bitsToWrite bits, most significant first; writeBits(5, 3) writes 1, 0, 1.
        // Zero or negative counts write nothing.
        for (int i = bitsToWrite - 1; i >= 0; i--) {
            writeBit((value >> i) & 1);
        }
    }

    /**
     * Writes the last set of bits in the output buffer to the stream (Must be called or data may not be flushed)
     */
    public void flush() {
        // A partial byte is padded with zero low bits, so 1, 0, 1 becomes 0xA0. Calling this
        // mid-stream leaves the padding in the middle of the data.
        if (this.bitCount > 0) {
            this.stream.getBaseStream().writeByte(this.currentByte);
            this.currentByte = 0;
            this.bitCount = 0;
        }
    }

    public byte[] toByteArray() {
        // No flush is done here, so pending bits are missing unless flush() was called first.
        return ((MemoryStream2) this.stream.getBaseStream()).toByteArray();
    }
}
