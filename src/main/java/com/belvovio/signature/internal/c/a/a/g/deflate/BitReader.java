/*
 * Reads bit fields from a StreamSlice, least significant bit first, and also reads whole byte
 * runs. A bitOffset of -1 or 8 means the next byte must be fetched first. reset and readBytes drop
 * the unread bits of the current byte, so byte reads start on a boundary.
 */
package com.belvovio.signature.internal.c.a.a.g.deflate;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.buffer.ByteBuffer2;
import com.belvovio.signature.internal.vendor.lib.core.system.exceptions.io.EndOfStreamException2;

public class BitReader {

    /**
     * BIT_MASKS[n - 1] keeps the low n bits of a byte.
     */
    public static final byte[] BIT_MASKS = new byte[]
        {(byte) 0x01, (byte) 0x03, (byte) 0x07, (byte) 0x0f, (byte) 0x1f, (byte) 0x3f, (byte) 0x7f, (byte) 0xff};

    private final StreamSlice input;
    private int currentByte;
    private int bitOffset;


	public BitReader(StreamSlice input) {
		this.input = input;
		bitOffset = -1;
	}

	public int readBytes(byte[] buffer, int index, int length) {
		reset();
		return input.read(buffer, index, length);
	}

    public int readBytes(ByteBuffer2 buffer, int index, int length) {
        reset();
        return buffer.copyFrom(input.getBaseStream(), index, length);
    }

	public int readBits(int bitCount) {
		int result = 0, length, shift = 0;

		while (bitCount > 0) {
			if (bitOffset < 0 || 8 <= bitOffset) {
                currentByte = input.readByte();
                bitOffset = 0;
                if (currentByte == -1) {
                    throw new EndOfStreamException2();
                }
            }

			// A field that crosses the byte boundary takes only the bits that remain. For example,
			// with bitOffset 5, a 6-bit read takes 3 bits here, then 3 bits from the next byte
			// shifted left by 3.
			if (bitOffset + bitCount - 8 > 0) {
				length = 8 - bitOffset;
			} else {
				length = bitCount;
			}

			result |= ((currentByte & (BIT_MASKS[length - 1] & 0xff)) << shift);
			shift += length;
			bitOffset += length;
			if (bitOffset < 8) {
				currentByte >>= length;
			}
			bitCount -= length;
		}
		return result;
	}

	public void reset() {
		bitOffset = -1;
	}
}
