package com.belvovio.signature.internal.fonts.writer;

import com.belvovio.signature.internal.io4.DataStream;
import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtils;

/**
 A binary bits writer, having internal 8-bit buffer and writing bits with unary codes into a write stream.
 */
public class UnaryBitWriter {
    private DataStream stream;
    private int bitCount;
    private byte buffer;

    /**
     * Initializes a new instance of the UnaryBitWriter class.
     */
    public UnaryBitWriter() {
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
    private void writeBit(int bit) {
        // Unlike BitWriter, this fills each byte from the least significant end.
        this.buffer |= (byte) ((bit << this.bitCount));
        this.bitCount++;

        if (this.bitCount == 8) {
            this.stream.getBaseStream().writeByte(this.buffer);
            this.buffer = (byte) 0;
            this.bitCount = 0;
        }
    }

    /**
     * Writes a signed value to the output stream using a unary coding.
     *
     * @param value A 32-bit integer to write.
     */
    public final void writeSigned(int value) {
        // Zero costs one 0 bit. A nonzero v writes |v| ones, then a 0, then a sign bit (1 for
        // negative); for example, -2 writes 1, 1, 0, 1.
        if (value == 0) {
            this.writeBit(0);
        } else {
            int raw = MathUtils.abs(value);

            for (int i = 0; i < raw; i++) {
                this.writeBit(1);
            }

            this.writeBit(0);
            this.writeBit(value > 0 ? 0 : 1);
        }
    }

    /**
     * Zero-pads the buffer and flushes it to the output stream.
     */
    public final void flush() {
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
