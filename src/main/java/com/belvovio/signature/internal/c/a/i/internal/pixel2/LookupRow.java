/*
 * Converts packed pixels of at most one byte using a table with one row for each possible source
 * byte. Entry i of a row is the color of the i-th pixel packed in that byte. Each byte is looked
 * up once and its pixels are copied out, with the byte and bit position advancing as in the other
 * packed readers. No row state is kept between calls.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class LookupRow extends AbstractScanlineConverter
{
	private final int[][] table;

	public LookupRow(int bitsPerPixel,
	                 int width,
	                 int rowPaddingBits,
	                 int[][] table,
	                 Rectangle sourceRectangle)
	{
		super(bitsPerPixel, width, rowPaddingBits, (Rectangle)sourceRectangle.Clone());
		this.table = table;
	}

	@Override
	protected void convertRow(Object p_destBuffer, int[] p_destPosition, ByteAccessor m_sourceBuffer, int p_byteOffset, int p_bitOffset, int p_colorCount)
	{
		int[] rgbArray = TypeHelper.asType(p_destBuffer, int[].class);
		int stride = getStride();
		int bitsPerPixel = getBitsPerPixel();
		int bitCount = Math.max(bitsPerPixel,8);

		for (int lose, sourceIndex, colorIndex = 0; (colorIndex < p_colorCount); colorIndex += lose)
		{
			// Gives the position of the next pixel within the current byte; with 4 bpp and a bit
			// offset of 4 it is 1.
			sourceIndex = (p_bitOffset / bitsPerPixel);
			// In the same example this is min(remaining, (8 - 4) / 4) = 1 pixel left in this byte.
			lose = MathUtils.min(p_colorCount - colorIndex, ((bitCount - p_bitOffset) / bitsPerPixel));

			// each source byte selects a row of precomputed pixels
			int[] palette = table[(m_sourceBuffer.getByte((p_byteOffset)) & 0xFF)];

			for (int x = 0; (x < lose); x++)
			{
				rgbArray[p_destPosition[0]++] = palette[sourceIndex++];
			}

			p_bitOffset += (lose * bitsPerPixel);

			// The read position moves on by getStride() bytes only after the last pixel of a byte.
			if (p_bitOffset == bitCount)
			{
				p_bitOffset = 0;
				p_byteOffset += stride;
			}
		}
	}
}
