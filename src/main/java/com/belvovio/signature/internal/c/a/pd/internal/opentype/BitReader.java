/*
 * Reads single bits or groups of bits from a byte array, loading the next byte each time the bits
 * of the current one run out. bitIndex marks the bit last read, and setPosition resets it so the
 * next read loads the byte at the new position.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.diagnostics.Debug;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException;

class BitReader {
    private int currentByte;
    private int bitIndex;
    private byte[] data;
    private int position;
    private boolean msbFirst;

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        if (value < 0) {
            throw new ArgumentException("Position cannot be less than zero");
        }

        if (value > data.length) {
            throw new ArgumentException("Position is out of data bounds");
        }

        position = value;
        bitIndex = msbFirst ? 7 : 0;
    }

    public BitReader(byte[] data) {
        this(data, false);
    }

    public BitReader(byte[] data, boolean msbFirst) {
        Debug.assertCondition(data != null);

        this.data = data;
        this.msbFirst = msbFirst;
        // The start value sits one step outside 0..7 in the direction the reader moves, so the
        // first readBit loads data[position].
        bitIndex = msbFirst ? 7 : 0;
    }

    public boolean readBit() {

        boolean result = msbFirst ? readBitMsb() : readBitLsb();

        return result;
    }

    /**
     * The first bit read becomes the highest of the count bits; e.g. bits 1, 0, 1 with count 3
     * give 5.
     */
    public int readBits(int count) {
        int result = 0;

        for (int i = count - 1; i >= 0; i--) {
            result <<= 1;
            if (readBit()) {
                result |= 0x1;
            }
        }

        return result;
    }

    /**
     * Used when msbFirst is false: bits are taken from bit 7 down to bit 0 of each byte, so 0x80
     * yields 1 and then seven 0s.
     */
    private boolean readBitLsb() {
        bitIndex--;
        if (bitIndex < 0) {
            currentByte = data[position] & 0xff;
            position++;
            bitIndex = 7;
        }

        // Casting 1 << 7 to byte gives -128, so the mask is widened with & 0xff to 128 before the
        // comparison.
        byte mask = (byte) (1 << bitIndex);
        return (currentByte & (mask & 0xff)) == (mask & 0xff);
    }

    /**
     * Used when msbFirst is true: bits are taken from bit 0 up to bit 7, so 0x01 yields 1 and then
     * seven 0s.
     */
    private boolean readBitMsb() {
        bitIndex++;
        if (bitIndex > 7) {
            currentByte = data[position] & 0xff;
            position++;
            bitIndex = 0;
        }

        byte mask = (byte) (1 << bitIndex);
        return (currentByte & (mask & 0xff)) == (mask & 0xff);
    }
}
