/*
 * Reads bits from a BoundedStream least significant bit first, the order Deflate packs them in. A
 * partly consumed byte is kept between calls, with its unread bits shifted down to bit 0.
 * readBytes and alignToByte drop the rest of that byte, so the next read starts on a byte
 * boundary.
 */
package com.belvovio.signature.internal.c.a.i.internal.deflate;

import com.belvovio.signature.internal.core.ported.imaging.internal.Exceptions.IO.EndOfStreamException;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;

public class BitReader {
    /**
     * MASKS[i] has its low i+1 bits set, so it selects exactly i+1 bits.
     */
    private static final byte[] MASKS = new byte[8];
    static {
        MASKS[0] = 1;
        MASKS[1] = 3;
        MASKS[2] = 7;
        MASKS[3] = 15;

        MASKS[4] = 31;
        MASKS[5] = 63;
        MASKS[6] = 127;
        MASKS[7] = (byte) 255;
    }
    private final BoundedStream input;

    private int currentByte;
    /**
     * A value of -1 or 8 means no byte is buffered, and the next readBits fetches a new one.
     */
    private int bitsUsed;

    public BitReader(BoundedStream input) {
        this.input = input;
        bitsUsed = -1;
    }

    public int readBytes(byte[] buffer, int offset, int count) {
        alignToByte();
        return input.readBlock(buffer, offset, count);
    }

    public int readBits(int bitCount) {
        int result = 0;
        int bitWriteOffset = 0;

        while (bitCount > 0) {
            if (bitsUsed < 0 || 8 <= bitsUsed) {
                currentByte = input.readByte();
                bitsUsed = 0;

                if (currentByte == -1) {
                    throw new EndOfStreamException();
                }
            }

            // Takes only what is left of the current byte when the request crosses a byte
            // boundary. Example: with bitsUsed 5 and bitCount 6, it takes 3 bits now and 3 from
            // the next byte.
            int bitsToRead = bitsUsed + bitCount - 8 > 0 ? 8 - bitsUsed : bitCount;

            // The new bits are placed above the bits already collected, so the earlier bits stay
            // in the low positions.
            result |= (int)((currentByte & (MASKS[bitsToRead - 1] & 0xff)) << bitWriteOffset);

            bitWriteOffset += bitsToRead;
            bitsUsed += bitsToRead;
            bitCount -= bitsToRead;

            // Shifts the consumed bits out so that the next unread bit sits at bit 0.
            if (bitsUsed < 8) {
                currentByte >>= bitsToRead;
            }
        }

        return result;
    }

    public void alignToByte() {
        bitsUsed = -1;
    }
}
