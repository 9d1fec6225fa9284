/*
 * Converts pixels stored as 16-bit palette indices, read in the byte order chosen in the
 * constructor, using the first int of each palette entry as the colour. In normal mode each pixel
 * becomes that ARGB int. In wide mode each 8-bit channel is widened to 16 bits and the four
 * channels are packed into a long.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.typeutils.TypeHelper;

/**
 * The image block that uses a lookup table to convert 16-bit indices to
 * ARGB values.
 *
 * @see ImageMetaBlock
 */
public class ImageIndexed16Block extends ImageMetaBlock {
	/**
	 * Indexed by the 16-bit pixel value, 0 to 65535; only element 0 of each entry is read.
	 */
	private final int[][] palette;
	private final boolean littleEndian;
	/**
	 * Selects long output with 16-bit channels instead of int output.
	 */
	private final boolean wide;

	public ImageIndexed16Block(int bitsPerPixel, int imageWidth, int imageHeight, int[][] palette, Rectangle2 scanArea,
			int byteOrder, boolean isWide) {
		super(bitsPerPixel, imageWidth, imageHeight, scanArea.Clone());
		this.palette = palette;
		// 18761 is the "II" byte order mark
		this.littleEndian = (byteOrder == 18761);
		this.wide = isWide;
	}

	@Override
	protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset,
			int pixelCount) {
		int[][] palette = this.palette;
		int index;
		boolean littleEndian = this.littleEndian;
		if (this.wide) {
			long[] result = TypeHelper.cast(output, long[].class);
			for (int i = 0; i < pixelCount; ++i) {
				if (littleEndian) {
					// Little-endian: bytes 0x34 0x12 give index 0x1234, and the else branch gets
					// the same index from 0x12 0x34.
					index = (((0xFF & (int) data.read(offset)) << 0) | ((0xFF & (int) data.read(offset + 1)) << 8))
							& 0xFFFF;
				} else {
					index = (((0xFF & (int) data.read(offset)) << 8) | ((0xFF & (int) data.read(offset + 1)) << 0))
							& 0xFFFF;
				}
				int[] values = palette[index & 0xFFFF];
				int a = 0xFF & (values[0] >> 24);
				int r = 0xFF & (values[0] >> 16);
				int g = 0xFF & (values[0] >> 8);
				int b = 0xFF & (values[0]);
				// Repeating each byte widens it exactly, so 0xFF becomes 0xFFFF and 0x80 becomes
				// 0x8080. The result holds alpha, red, green and blue from the top 16 bits down.
				result[targetPixel[0]++] = ((long) ((a << 8) | a) << 48) | ((long) ((r << 8) | r) << 32)
						| ((long) ((g << 8) | g) << 16) | ((b << 8) | b);
				offset += 2;
			}
		} else {
			int[] result = TypeHelper.cast(output, int[].class);
			for (int i = 0; i < pixelCount; ++i) {
				if (littleEndian) {
					index = (((0xFF & (int) data.read(offset)) << 0) | ((0xFF & (int) data.read(offset + 1)) << 8))
							& 0xFFFF;
				} else {
					index = (((0xFF & (int) data.read(offset)) << 8) | ((0xFF & (int) data.read(offset + 1)) << 0))
							& 0xFFFF;
				}
				int[] values = palette[index & 0xFFFF];
				result[targetPixel[0]++] = values[0];
				offset += 2;
			}
		}
	}
}
