/*
 * Packs variable-length bit strings, most significant bit first, into a 32-bit buffer and emits
 * whole bytes to a WordWriter, putting only seven bits into any byte that follows a 0xFF byte.
 * writeBits, flushBuffer and flush share freeBits and lastWasFF. flush ends the stream by padding
 * the last partial byte. Band reads are forwarded to the RowAccessor array, which setBands must
 * supply before writeBand is called.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;

/**
 * Writes variable-length bit strings to a code stream.
 */
public class BitWriter implements LiftingFilter {
    private long bitBuffer;
    /**
     * Unused low bits of the buffer, 32 when empty; flushBuffer pushes it above 32 when it emits a
     * partial byte.
     */
    private int freeBits;
    private boolean lastWasFF;
    private WordWriter output;
    private int byteCount;
    private RowAccessor[] bands;

    public BitWriter(WordWriter output) {
        this.output = output;
        this.freeBits = 32;
        this.bitBuffer = 0;
        this.lastWasFF = false;
        this.byteCount = 0;
    }

    /**
     * Sets the band readers.
     */
    public final void setBands(RowAccessor[] value) {
        bands = value;
    }

    /**
     * Reads data from the band at the specified index.
     */
    public final void writeBand(int offset, byte[] buffer, int index, int size, int component) {
        bands[offset].read(buffer, index, size, component);
    }

    /**
     * Does nothing.
     */
    public final void flushBand(int offset, byte[] buffer, int index, int size, int component) {
        // Do nothing
    }

    /**
     * Writes the remaining bits to the stream.
     */
    public final void flush() {
        flushBuffer();

        if (lastWasFF) {
            writeBits(0, (freeBits - 1) % 8);
        } else {
            // Pads to a byte boundary: three pending bits give 29, flushBuffer emits them in one
            // byte making 37, and 37 % 8 = 5 zero bits bring it back to 32.
            writeBits(0, freeBits % 8);
        }

        flushBuffer();

        Debug2.assertTrueWithMessage(
                freeBits == 32,
                "The number of free bits must be equal to 32 after all bits in the scan has been encoded.");
    }

    /**
     * Writes a sequence of bits equal number of 1's.
     */
    public final void writeOnes(int count) {
        writeBits((1 << count) - 1, count);
    }

    /**
     * Writes a variable-length bit-string to the code stream.
     */
    public final void writeBits(int bits, int count) {
        Debug2.assertTrueWithMessage(
                count < 32 && count >= 0,
                "The number of bits must be in range [0, 32).");

        int notUsedBits = (1 << count) - 1;
        Debug2.assertTrueWithMessage(
                (bits | notUsedBits) == notUsedBits,
                "Not used bits must be set to zero.");

        freeBits -= count;
        if (freeBits >= 0) {
            bitBuffer = (bitBuffer | ((bits & 0xFFFFFFFFL & 0xFFFFFFFFL) <<
                    (freeBits & 0x1F))) & 0xFFFFFFFFL;
        } else {
            bitBuffer = (bitBuffer | ((bits & 0xFFFFFFFFL & 0xFFFFFFFFL) >>
                    -freeBits)) & 0xFFFFFFFFL;
            flushBuffer();
            // After 0xFF bytes, four emitted bytes may free too few bits; adding the same bits
            // again at the new shift is harmless because the overlapping bits match.
            if (freeBits < 0) {
                bitBuffer = (bitBuffer | ((bits & 0xFFFFFFFFL & 0xFFFFFFFFL) >>
                        -freeBits)) & 0xFFFFFFFFL;
                flushBuffer();
            }
            Debug2.assertTrueWithMessage(freeBits >= 0,
                    "The number of free bits must be equal to or greater than zero.");
            bitBuffer = (bitBuffer | ((bits & 0xFFFFFFFFL & 0xFFFFFFFFL) <<
                    (freeBits & 0x1F))) & 0xFFFFFFFFL;
        }
    }

    /**
     * Flushes the buffer.
     */
    public final void flushBuffer() {
        int i = 0;
        // Runs while any bit is pending, at most four bytes per call, so a partial byte goes out
        // padded with zeros.
        while (i < 4 && freeBits < 32) {
            byte value;
            // After a 0xFF byte only seven bits are written into the next byte
            if (lastWasFF) {
                // Takes the top seven bits, so this byte's top bit is zero and it cannot be 0xFF.
                value = (byte) (((bitBuffer & 0xFFFFFFFFL) >> 25) & 0xFFFFFFFFL & 0xFFL & 0xFFFFFFFFL);
                output.writeByte(value);
                bitBuffer = ((bitBuffer & 0xFFFFFFFFL) << 7) & 0xFFFFFFFFL;
                freeBits += 7;
            } else {
                value = (byte) (((bitBuffer & 0xFFFFFFFFL) >> 24) & 0xFFFFFFFFL & 0xFFL & 0xFFFFFFFFL);
                output.writeByte(value);
                bitBuffer = ((bitBuffer & 0xFFFFFFFFL) << 8) & 0xFFFFFFFFL;
                freeBits += 8;
            }

            lastWasFF = (value & 0xFF) == 0xFF;
            byteCount++;

            i++;
        }
    }

    /**
     * Gets the number of written bytes.
     */
    public final int byteLength() {
        // Adds pending whole bytes; a partial byte in the buffer is not counted.
        return byteCount + (32 - freeBits) / 8;
    }
}
