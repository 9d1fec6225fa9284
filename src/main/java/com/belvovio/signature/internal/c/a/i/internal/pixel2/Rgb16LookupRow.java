/*
 * Looks up two-byte indices in a color table and writes either 64-bit pixels with 16 bits per
 * channel or 32-bit ints, chosen by the constructor's boolean. The index's byte order follows the
 * byteOrder argument. In the 32-bit path a trailing sample byte can replace the alpha of the
 * table's color. Nothing carries from one pixel or call to the next.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class Rgb16LookupRow extends AbstractScanlineConverter
{
	private final int[][] table;
	private final boolean bigEndian;
	private final boolean sixteenBit;

	public Rgb16LookupRow(int bitsPerPixel,
	                      int width,
	                      int rowPaddingBits,
	                      int[][] table,
	                      Rectangle sourceRectangle,
	                      int byteOrder,
	                      boolean s)
	{
		super(bitsPerPixel, width, rowPaddingBits, (Rectangle)sourceRectangle.Clone());
		this.table = table;
		// true for 0x4949 ("II"), where the low byte comes first
		this.bigEndian = (byteOrder == 0x4949);
		sixteenBit = s;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void convertRow(
		final Object p_destBuffer,
		final int[] p_destPosition,
		final ByteAccessor p_sourceBuffer,
		int p_byteOffset,
		final int p_bitOffset,
		final int p_colorCount)
	{
		final int[][] palette = table;
		final boolean isBigEndian = bigEndian;

		if (sixteenBit)
		{
			long[] imageBuffer = TypeHelper.castTo(p_destBuffer, long[].class);
			for (int x = 0; (x < p_colorCount); x++)
			{
				int sourceIndex;
				if (isBigEndian)
				{
					// Reads the low byte first, so bytes 0x34, 0x12 give index 0x1234.
					sourceIndex = ((p_sourceBuffer.getByte((p_byteOffset)) & 0xFF)) | ((p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF) << 8);
				}
				else
				{
					// Reads the high byte first, so bytes 0x12, 0x34 give index 0x1234.
					sourceIndex = ((p_sourceBuffer.getByte((p_byteOffset)) & 0xFF)) << 8 | p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF;
				}
				sourceIndex &= 0xFFFF;
				int[] rgbValues = palette[sourceIndex & 0xFFFF];
				// Only the first int of a table row is used; it holds red in its top byte down to
				// alpha in its low byte.
				int r = (rgbValues[0] >> (8 * 3)) & 0xFF;
				int g = (rgbValues[0] >> (8 * 2)) & 0xFF;
				int b = (rgbValues[0] >> (8 * 1)) & 0xFF;
				int a = rgbValues[0] & 0xFF;

				// Each 8-bit channel becomes 16 bits by repeating the byte, so 0xAB becomes 0xABAB
				// and 255 maps to 65535. Every part is non-negative before widening, so no sign
				// bits spread into the long.
				imageBuffer[p_destPosition[0]++] = (long)(r << 8 | r) << 48
				                                   | (long)(g << 8 | g) << 32
				                                   | (long)(b << 8 | b) << 16
				                                   | (a << 8 | a);

				p_byteOffset += 2;
			}
		}
		else
		{
			int[] imageBuffer = TypeHelper.castTo(p_destBuffer, int[].class);
			// This is also the step between pixels: 24 bits per pixel reads 3 bytes per pixel, and
			// alpha is looked for only when there are more than 2.
			int sampleCount = getBitsPerPixel() / 8;
			boolean reverse = sampleCount > 2;

			for (int x = 0; (x < p_colorCount); x++)
			{
				int sourceIndex;
				if (isBigEndian)
				{
					sourceIndex = ((p_sourceBuffer.getByte((p_byteOffset)) & 0xFF)) | ((p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF) << 8);
				}
				else
				{
					sourceIndex = ((p_sourceBuffer.getByte((p_byteOffset)) & 0xFF)) << 8 | p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF;
				}
				sourceIndex &= 0xFFFF;
				int rgb = palette[sourceIndex & 0xFFFF][0];
				if (reverse)
				{
					// the last byte of the sample is an alpha value
					int alpha = p_sourceBuffer.getByte(p_byteOffset + (sampleCount - 1)) & 0xFF;
					if (alpha < 255)
					{
						// The table's own top byte is dropped and replaced by the sample's alpha.
						// An alpha of 255 keeps the table value unchanged, top byte included.
						rgb = (alpha << 24) | ((rgb >> (8 * 2)) & 0xFF) << 16 | ((rgb >> (8 * 1)) & 0xFF) << 8 | (rgb & 0xFF);
					}
				}

				imageBuffer[p_destPosition[0]++] = rgb;

				p_byteOffset += sampleCount;
			}
		}
	}
}
