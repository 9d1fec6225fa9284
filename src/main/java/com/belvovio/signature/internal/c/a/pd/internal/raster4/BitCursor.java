/*
 * Reads or writes one bit at a time in a byte buffer, most significant bit first, and moves index
 * to the next byte after every eighth bit. write ORs bits in, so target bytes must start cleared
 * and each bit must be 0 or 1. alignRow resets the bit position and moves index on to the next
 * row.
 */
package com.belvovio.signature.internal.c.a.pd.internal.raster4;

/**
 * A {@link ByteRowSource} that stores bits sequentially.
 */
public class BitCursor extends ByteRowSource {
    private int bitIndex = 7;

    public BitCursor(int width, int rowStride, byte[] buffer) {
        super(width, rowStride, buffer);
    }

    @Override
    public void write(byte bit) {
        buffer[index] |= (bit << bitIndex);

        bitIndex--;
        if (bitIndex == -1) {
            bitIndex = 7;
            index++;
        }
    }

    @Override
    public byte read() {
        byte bit = (byte) ((buffer[index] >> bitIndex) & 1);

        bitIndex--;
        if (bitIndex == -1) {
            bitIndex = 7;
            index++;
        }

        return bit;
    }

    @Override
    public void alignRow() {
        bitIndex = 7;
        // if width is divisible by 8, then we don't need to skip
        if (width % 8 == 0) {
            index += rowStride;
        } else {
            index += rowStride + 1;
        }
    }
}
