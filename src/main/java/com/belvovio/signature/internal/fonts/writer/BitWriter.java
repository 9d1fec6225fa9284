package com.belvovio.signature.internal.fonts.writer;

import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.io4.MemoryStream2;

/**
 A binary bits writer, having internal 8-bit buffer.
 */
public class BitWriter {
    private int bitCount;
    private byte buffer;
    private DataStream stream;

    /**
     * Initializes a new instance of the BitWriter class.
     */
    public BitWriter() {
        this.stream = new DataStream(new MemoryStream2());
        this.stream.setBigEndian(true);
        this.bitCount = 0;
        this.buffer = (byte) 0;
    }

    /**
     * Writes a bit to an internal buffer. If the buffer is full, flushes the buffer into the output stream.
     *
     * @param bit Bit to write.
     */
    public final void writeBit(int bit) {
        // Bits fill each byte from the most significant end. bit must be 0 or 1, or it would set
        // neighbouring bits.
        this.buffer |= (byte) ((bit << (7 - this.bitCount)));
        this.bitCount++;

        if (this.bitCount == 8) {
            this.stream.getBaseStream().writeByte(this.buffer);
            this.buffer = (byte) 0;
            this.bitCount = 0;
        }
    }

    /**
     * Writes a bool value as a bit to the output stream.
     *
     * @param flag A bool value to write.
     */
    public final void writeBool(boolean flag) {
        this.writeBit(flag ? 1 : 0);
    }

    /**
     * Writes a set of bits to the output stream.
     *
     * @param value A binary value containing the bits to write.
     * @param bits Number of bits to write.
     */
    public final void writeBits(int value, int bits) {
        // Writes the low bits of value, most significant first; for example, value 5 with bits 3
        // writes 1, 0, 1.
        for (int i = bits - 1; i >= 0; i--) {
            this.writeBit((value >> i) & 1);
        }
    }

    /**
     * Zero-pads the buffer and flushes it to the output stream.
     */
    public final void flush() {
        // Unused low bits stay zero. A partial byte is missing from toByteArray until this runs.
        if (this.bitCount > 0) {
            this.stream.getBaseStream().writeByte(this.buffer);
            this.buffer = (byte) 0;
            this.bitCount = 0;
        }
    }

    /**
     * Converts the output stream into a binary array.
     *
     * @return Stream content as a binary array.
     */
    public final byte[] toByteArray() {
        return ((MemoryStream2) this.stream.getBaseStream()).toArray();
    }
}
