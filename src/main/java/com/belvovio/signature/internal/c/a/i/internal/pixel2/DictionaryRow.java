/*
 * Maps rows of two-byte delta samples to palette colors: each sample is added to a running 16-bit
 * index, and the index picks an int from the palette. The index lives in a field that onRowStart
 * zeroes and that both convertRow and skipSamples advance, so skipping pixels keeps later lookups
 * on the same row correct. sampleDepth decides how the two bytes form a delta.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * This class represents row reader for TwoByte channel capable formats.
 */
public class DictionaryRow extends AbstractScanlineConverter
{
	private final long sampleDepth;
	private final int[] palette;

	private int index;

	/**
	 * <c>DictionaryRow</c> Constructor.
	 *
	 * @param bitsPerPixel      Bits per pixel.
	 * @param sampleDepth       Sample depth; 1 selects single-byte deltas.
	 * @param width             Width parameter.
	 * @param rowPaddingBits    Row padding in bits.
	 * @param palette           palette.
	 * @param sourceRectangle   Source rectangle
	 */
	public DictionaryRow(
		int bitsPerPixel,
		long sampleDepth,
		final int width,
		final int rowPaddingBits,
		final int[] palette,
		Rectangle sourceRectangle)
	{
		super(bitsPerPixel, width, rowPaddingBits, sourceRectangle);

		this.sampleDepth = sampleDepth;
		this.palette = palette;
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
		int[] rgbArray = TypeHelper.castTo(p_destBuffer, int[].class);
		final int[] paletteTable = palette;

		int currentIndex = index;

		for (int x = 0; (x < p_colorCount); x++)
		{
			// sampleDepth is compared as an unsigned 32-bit value.
			if ((sampleDepth & 0xFFFFFFFFL) == 1)
			{
				// Only the first byte is used, as the high byte, so a byte of 0x02 adds 0x0200.
				currentIndex = ((currentIndex & 0xFFFF) + (((p_sourceBuffer.getByte(p_byteOffset)) & 0xFF) << 8)) & 0xFFFF;
			}
			else
			{
				// Reads a little-endian 16-bit delta: bytes 0x05, 0x01 add 0x0105, so an index of
				// 0x0100 becomes 0x0205. The sum wraps at 65536.
				currentIndex = ((currentIndex & 0xFFFF) + (((p_sourceBuffer.getByte(p_byteOffset)) & 0xFF) | ((p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF) << 8))) & 0xFFFF;
			}

			// The index lies in 0..65535, so the palette must hold an entry for every index the
			// sums can reach.
			rgbArray[p_destPosition[0]++] = paletteTable[currentIndex & 0xFFFF];
			// Two bytes are consumed per pixel even when only one is read.
			p_byteOffset += 2;
		}

		index = currentIndex;
	}

	@Override
	protected void onRowStart()
	{
		index = 0;
	}

	@Override
	protected void skipSamples(ByteAccessor p_sourceBuffer, int p_byteOffset, int p_bitOffset, int p_colorCount)
	{
		int currentIndex = index;

		for (int x = 0; (x < p_colorCount); x++)
		{
			// Applies the same delta rule as convertRow, so skipped pixels move the index exactly
			// as converted ones would.
			currentIndex = ((currentIndex & 0xFFFF) + ((sampleDepth & 0xFFFFFFFFL) == 1 ? ((p_sourceBuffer.getByte(p_byteOffset)) & 0xFF) << 8
				: (((p_sourceBuffer.getByte(p_byteOffset)) & 0xFF) | ((p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF) << 8)))) & 0xFFFF;
			p_byteOffset += 2;
		}

		index = currentIndex;
	}
}
