/*
 * Decodes palette images whose packed sub-byte indices are stored as differences: each pixel's
 * index is the previous index plus the stored delta, wrapped to the pixel width, and the sum picks
 * a palette colour. The running index lives in a field so a row can arrive in several segments.
 * onRowStart zeroes it, convertSegment writes colours at the shared targetPixel cursor, and
 * onSegment advances the index the same way without writing.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.mathutils.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 *
 *          The image block that uses modulo-2^N delta coding of indices.
 * @see ImageMetaBlock
 */
public class ImageBitDeltaBlock extends ImageMetaBlock {
	private final int[] palette;
	private final byte mask;
	/**
	 * Index reached after the last pixel consumed in the current row; kept between calls so the
	 * next segment continues the sum.
	 */
	private byte accumulator;

	public ImageBitDeltaBlock(int bpp, int imageWidth, int imageHeight, int[] palette, Rectangle2 scanArea) {
		super(bpp, imageWidth, imageHeight, scanArea.Clone());
		this.mask = (byte) ((1 << bpp) - 1); // covers the bits of one pixel
		this.palette = palette;
	}

	@Override
	protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset,
			int pixelCount) {
		int[] result = TypeHelper.cast(output, int[].class);
		int bpp = getBitsPerPixel();
		byte mask = this.mask;
		int[] palette = this.palette;
		byte index = this.accumulator;
		while (pixelCount > 0) {
			// Pixels left in the current byte: with bpp 2 and bitOffset 4, (8 - 4) / 2 = 2.
			int length = MathHelper2.min(pixelCount, (8 - bitOffset) / bpp);
			byte value = data.read(offset);
			for (int i = 1; i <= length; ++i) {
				// Takes pixels from the high bits down. For byte 0x6C with bpp 2 and a zero start,
				// the deltas are 1, 2, 3, 0 and the indices 1, 3, 2, 2, since 3 + 3 = 6 wraps to 2
				// under mask 3.
				byte delta = (byte) (((value & 0xFF) >> (8 - bitOffset - i * bpp)) & (mask & 0xFF));
				index = (byte) (((index & 0xFF) + (delta & 0xFF)) & 0xFF & (mask & 0xFF));
				result[targetPixel[0]++] = palette[index & 0xFF];
			}
			bitOffset += length * bpp;
			// Moving to the next byte only when bitOffset reaches exactly 8 requires pixels to
			// tile each byte, so bpp divides 8 and bitOffset starts on a pixel boundary.
			if (bitOffset == 8) {
				bitOffset = 0;
				++offset;
			}
			pixelCount -= length;
		}
		this.accumulator = index;
	}

	@Override
	protected void onRowStart() {
		this.accumulator = 0;
	}

	@Override
	protected void onSegment(BitReader data, int offset, int bitOffset, int pixelCount) {
		int bpp = getBitsPerPixel();
		byte mask = this.mask;
		byte index = this.accumulator;
		while (pixelCount > 0) {
			int length = MathHelper2.min(pixelCount, (8 - bitOffset) / bpp);
			byte value = data.read(offset);
			for (int i = 1; i <= length; ++i) {
				byte delta = (byte) (((value & 0xFF) >> (8 - bitOffset - i * bpp)) & (mask & 0xFF));
				index = (byte) (((index & 0xFF) + (delta & 0xFF)) & 0xFF & (mask & 0xFF));
			}
			bitOffset += length * bpp;
			if (bitOffset == 8) {
				bitOffset = 0;
				++offset;
			}
			pixelCount -= length;
		}
		this.accumulator = index;
	}
}
