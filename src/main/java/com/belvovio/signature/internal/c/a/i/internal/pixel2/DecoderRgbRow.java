/*
 * Builds opaque RGB pixels from samples produced by a SampleSource, leaving it to that decoder to
 * turn source bytes into components. Each row begins with decoder.reset(), and skipped pixels are
 * passed to decoder.skip. This keeps any state the decoder holds aligned with the pixels written.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.tiffio.SampleSource;

public class DecoderRgbRow extends AbstractScanlineConverter
{

	private final SampleSource decoder;

	public DecoderRgbRow(int bitsPerPixel,
	                     int width,
	                     int rowPaddingBits,
	                     Rectangle sourceRectangle,
	                     SampleSource decoder)
	{
		super(bitsPerPixel, width, rowPaddingBits, (Rectangle)sourceRectangle.Clone());
		this.decoder = decoder;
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
		int x;
		int pixel;

		// One array is reused for every pixel, so a position the decoder stores in it carries over
		// to the next read.
		int[] offset = new int[] {p_byteOffset};
		for (x = 0; x < (p_colorCount); ++x)
		{
			byte[] components = decoder.readSample(p_sourceBuffer, offset);
			// Only the first three returned bytes are used, as red, green and blue, and alpha is
			// always 255.
			pixel = (0xFF << 24) | ((components[0] & 0xFF) << 16) | ((components[1] & 0xFF) << 8) | (components[2] & 0xFF);
			rgbArray[p_destPosition[0]++] = pixel;
		}
	}

	@Override
	protected void onRowStart()
	{
		decoder.reset();
	}

	@Override
	protected void skipSamples(ByteAccessor p_sourceBuffer, int p_byteOffset, int p_bitOffset, int p_colorCount)
	{
		decoder.skip(p_sourceBuffer, p_byteOffset, p_bitOffset, p_colorCount);
	}
}
