/*
 * Reads a byte array bit by bit, loading the next byte once the previous one is used up, with
 * bitIndex tracking the next bit. By default bits come out most significant first. With
 * reverseBits they come out least significant first.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.vendor.lib.core.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.vendor.lib.core.internal.compat.ArrayHelper;
import com.belvovio.signature.internal.runtime.Debug2;

class BitReader {
    private byte[] data;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
         if (value < 0) {
            throw new ArgumentException("Position cannot be less than zero");
        }
        if (value > ArrayHelper.wrapArray(this.data).getCount()) {
            throw new ArgumentException("Position is out of data bounds");
        }
        position = value;
        // Resetting bitIndex makes the next read load the byte at the new position instead of
        // finishing the old byte.
        bitIndex = reverseBits ? 7 : 0;
    }

    private boolean reverseBits;

    private int currentByte;
    private int bitIndex;

    public BitReader(byte[] data, boolean reverseBits) {
        Debug2.assertTrue(data != null);
        this.data = data;
        this.reverseBits = reverseBits;
        bitIndex = reverseBits ? 7 : 0;
    }

    public BitReader(byte[] data) {
        this(data, false);
    }

    public boolean readBit() {
        return reverseBits ? readBitForward() : readBitReverse();
    }

    /**
     * The first bit read becomes the highest bit of the result: in default order, reading 3 bits
     * from 0xA0 (1010 0000) gives 5.
     */
    public int readBits(int count) {
        int result = 0;
        for (int i = count - 1; i >= 0; i--) {
            result <<= 1;
            if (readBit()) {
                result |= 1;
            }
        }
        return result;
    }

    private boolean readBitReverse() {
        // From the starting index 0, the first call drops below zero, loads a byte and reads bit
        // 7, then 6 down to 0.
        bitIndex--;
        if (bitIndex < 0) {
            currentByte = data[position] & 255;
            position++;
            bitIndex = 7;
        }

        byte mask = (byte)(1 << bitIndex);
        return (currentByte & mask & 255) == (mask & 255);
    }

    private boolean readBitForward() {
        // From the starting index 7, the first call passes 7, loads a byte and reads bit 0, then 1
        // up to 7.
        bitIndex++;
        if (bitIndex > 7) {
            currentByte = data[position] & 255;
            position++;
            bitIndex = 0;
        }
        byte mask = (byte)(1 << bitIndex);
        return (currentByte & mask & 255) == (mask & 255);
    }
}
