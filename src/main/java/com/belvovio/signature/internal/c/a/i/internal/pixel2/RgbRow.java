/*
 * Packs the first three bytes of each source pixel into an int as red, green and blue with alpha
 * 255, stepping through the source by whole bytes.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * RGB row reader; the resulting pixels are fully opaque.
 */
public class RgbRow extends AbstractScanlineConverter
{
	private final int bytesPerPixel;

	public RgbRow(
		int bitsPerPixel,
		int width,
		int rowPaddingBits,
		Rectangle sourceRectangle)
	{
		super(bitsPerPixel, width, rowPaddingBits, (Rectangle)sourceRectangle.Clone());
		// 32 bits per pixel gives 4, so a fourth byte in each pixel is stepped over and never
		// read.
		bytesPerPixel = bitsPerPixel / 8;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void convertRow(
		Object p_destBuffer,
		int[] p_destPosition,
		ByteAccessor p_sourceBuffer,
		int p_byteOffset,
		int p_bitOffset,
		int p_colorCount)
	{
		int[] rgbArray = TypeHelper.castTo(p_destBuffer, int[].class);

		for (int x = 0; (x < p_colorCount); x++)
		{
			int pixel =
				(0xFF << 24) |
				((p_sourceBuffer.getByte((p_byteOffset)) & 0xFF) << 16) |
				((p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF) << 8) |

				(p_sourceBuffer.getByte(p_byteOffset + 2) & 0xFF);

			rgbArray[p_destPosition[0]++] = pixel;
			p_byteOffset += bytesPerPixel;
		}
	}
}
