/*
 * Decodes rows of packed pixel values of 1 to 8 bits in which every value is a delta added to a
 * running sum, and that sum, kept modulo 2^bitsPerPixel, indexes a palette of int colors.
 * convertRow and skipSamples walk the source bytes the same way and share the accumulator field,
 * which onRowStart sets back to zero. As a result a row's first pixel is its own delta, and
 * skipped pixels still move the sum forward.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Bit packed row with color map.
 */
public class BitPackedDeltaRow extends AbstractScanlineConverter
{
	private final int[] m_palette;
	private final byte mask;
	private byte accumulator;

	public BitPackedDeltaRow(
		int bitsPerPixel,
		int width,
		int rowPaddingBits,
		int[] palette,
		Rectangle sourceRectangle)
	{
		super(bitsPerPixel, width, rowPaddingBits, (Rectangle)sourceRectangle.Clone());

		// Sets the low bitsPerPixel bits, so 2 bpp gives 0x03. It masks both each extracted delta
		// and the running sum.
		mask = (byte)((1 << bitsPerPixel) - 1);
		m_palette = palette;
	}

	@Override
	protected void convertRow(Object p_destBuffer, int[] p_destPosition, ByteAccessor p_sourceBuffer, int p_byteOffset, int p_bitOffset, int p_colorCount)
	{
		int[] rgbArray = TypeHelper.asType(p_destBuffer, int[].class);

		final int stride = getStride();
		final int bitsPerPixel = getBitsPerPixel();
		// A source byte holds bitCount / bitsPerPixel pixels, so 2 bpp packs four pixels per byte.
		final int bitCount = Math.max(bitsPerPixel, 8);

		final byte mask = this.mask;
		final int[] paletteTable = m_palette;
		byte currentAccumulator = accumulator;
		int lose;
		while (p_colorCount > 0)
		{
			// Counts the pixels still left in the current byte. With 2 bpp and a bit offset of 2
			// this is (8 - 2) / 2 = 3.
			lose = MathUtils.min(p_colorCount, ((bitCount - p_bitOffset) / bitsPerPixel));

			int data = p_sourceBuffer.getByte((p_byteOffset)) & 0xFF;
			for (int x = 1; x <= lose; x++)
			{
				// Pixels are taken from the high bits down. For the first pixel after bit offset 2
				// at 2 bpp the shift is 8 - 2 - 2 = 4.
				int delta = ((data) >> (bitCount - p_bitOffset - (x * bitsPerPixel)) & (mask & 0xFF)) & 0xFF;
				// The sum wraps at the mask: at 2 bpp, 3 + 2 gives 5 & 3 = 1. The palette must
				// have an entry for every value up to the mask.
				currentAccumulator = (byte)((((currentAccumulator & 0xFF) + (delta & 0xFF)) & 0xFF) & (mask & 0xFF));
				rgbArray[p_destPosition[0]++] = paletteTable[(currentAccumulator & 0xFF)];
			}

			p_bitOffset += (lose * bitsPerPixel);

			// The read position moves on only once a byte is fully used: it advances by
			// getStride() bytes and the bit offset returns to 0.
			if (p_bitOffset == bitCount)
			{
				p_bitOffset = 0;
				p_byteOffset += stride;
			}

			p_colorCount -= lose;
		}

		// Stored back so the next call on this row continues from the same sum.
		accumulator = currentAccumulator;
	}

	@Override
	protected void onRowStart()
	{
		accumulator = 0;
	}

	@Override
	protected void skipSamples(ByteAccessor p_sourceBuffer, int p_byteOffset, int p_bitOffset, int p_colorCount)
	{
		final int stride = getStride();
		final int bitsPerPixel = getBitsPerPixel();
		final int bitCount = Math.max(bitsPerPixel, 8);

		final byte mask = this.mask;

		byte currentAccumulator = accumulator;
		int lose;

		while (p_colorCount > 0)
		{
			lose = MathUtils.min(p_colorCount, ((bitCount - p_bitOffset) / bitsPerPixel));

			int data = p_sourceBuffer.getByte((p_byteOffset)) & 0xFF;
			for (int x = 1; x <= lose; x++)
			{
				int delta = ((data) >> (bitCount - p_bitOffset - (x * bitsPerPixel)) & (mask & 0xFF)) & 0xFF;
				currentAccumulator = (byte)((((currentAccumulator & 0xFF) + (delta & 0xFF)) & 0xFF) & (mask & 0xFF));
			}

			p_bitOffset += (lose * bitsPerPixel);

			if (p_bitOffset == bitCount)
			{
				p_bitOffset = 0;
				p_byteOffset += stride;
			}

			p_colorCount -= lose;
		}

		accumulator = currentAccumulator;
	}
}
