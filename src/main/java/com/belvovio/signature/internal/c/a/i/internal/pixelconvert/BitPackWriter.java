/*
 * Packs pixels into a one-bit-per-pixel bitmap, one bit per pixel. Bits fill buffer[byteIndex]
 * from the most significant end, starting at bit position byteShift, and then continue into the
 * following bytes. Bits of a partly used byte that lie outside the written range are read back and
 * kept. The static mask tables give, for each bit position, the bit that sets it and the
 * complement that clears it.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.shaded.engine.imaging.internal.pixelio.PixelDataWriter;

public class BitPackWriter implements PixelDataWriter
{
	@Override
	public void write(int channelIndex, int[] values, int i, int length, byte[] buffer, int byteIndex, int byteShift)
	{
		int j;
		while (length > 0) {
			// Bits written this pass are whichever is fewer: those left in the current byte or the
			// remaining pixels. For example, byteShift 5 and length 10 gives 3 bits (positions 5
			// to 7), then a second pass of 7 bits from position 0.
			int bitCount = MathUtils.min(8 - byteShift, length);
			int endIndex = bitCount + byteShift;

			// Adding 0x100 and masking yields the byte's unsigned value, so a stored byte of -1
			// becomes 255.
			j = (0xFF & (0x100 + buffer[byteIndex])); //in case there are some existing bits.
			for (int bitIndex = byteShift; bitIndex < endIndex; bitIndex++) {
				int argb = values[i++];
				// a bright, opaque pixel clears the bit; any other pixel sets it
				if (((argb >> 16) & 0xFF) > 127 && ((argb >> 8) & 0xFF) > 127
						&& (argb & 0xFF) > 127 && ((argb >>> 24) & 0xFF) > 127) {
					j &= inverseBitMasks[bitIndex];
				} else {
					j |= bitMasks[bitIndex];
				}
			}

			// Subtracts the bits just written, which equals bitCount.
			length -= endIndex - byteShift;
			byteShift = 0; //All continuing byte entries start at 0 bit index.

			buffer[byteIndex] = (byte)(j & 0xFF);
			// Moves to the next byte only when position 7 was written, so a run that ends mid-byte
			// leaves byteIndex on that byte.
			if (endIndex % 8 == 0) byteIndex++;
		}
	}

	private final static int[] bitMasks;
	private final static int[] inverseBitMasks;

	static {
		bitMasks = new int[8]; inverseBitMasks = new int[8];
		for (int index = 0; index < 8; index++) {
			// Position 0 maps to 0x80 and position 7 to 0x01, so earlier pixels occupy higher
			// bits.
			int mask = 1 << (7 - (index % 8));
			bitMasks[index] = mask;
			inverseBitMasks[index] = (~mask);
		}
	}
}
