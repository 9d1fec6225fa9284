/*
 * Maps palette indices, read one pixel at a time through a SampleSource, to int colors. The
 * decoder is reset at the start of each row and told to skip over pixels that are not written.
 * This keeps its position and any state it holds in step with the row.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;

/**
 * Palette row reader.
 */
public class PaletteIndexRow extends AbstractScanlineConverter
{
	private final int[] m_palette;
	private final SampleSource m_indexDecoder;

	public PaletteIndexRow(
		int bitsPerPixel,
		int width,
		int rowPaddingBits,
		int[] palette,
		Rectangle sourceRectangle,
		SampleSource indexDecoder)
	{
		super(bitsPerPixel, width, rowPaddingBits, (Rectangle)sourceRectangle.Clone());
		m_palette = palette;
		m_indexDecoder = indexDecoder;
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
		byte[] indices;

		int[] offset = new int[1];
		for (int x = 0; (x < p_colorCount); x++)
		{
			// The decoder receives the current byte position and reports through the same array
			// where the next sample starts.
			offset[0] = p_byteOffset;
			indices = m_indexDecoder.readSample(p_sourceBuffer, offset);
			p_byteOffset = offset[0];
			// Only the first byte of the sample is used, as an unsigned index 0..255, so the
			// palette needs entries up to the largest index present.
			rgbArray[p_destPosition[0]++] = m_palette[indices[0] & 0xFF];
		}
	}

	@Override
	protected void onRowStart()
	{
		m_indexDecoder.reset();
	}

	@Override
	protected void skipSamples(ByteAccessor p_sourceBuffer, int p_byteOffset, int p_bitOffset, int p_colorCount)
	{
		m_indexDecoder.skip(p_sourceBuffer, p_byteOffset, p_bitOffset, p_colorCount);
	}
}
