/*
 * Converts rows of CMYK pixels that carry alpha in a fifth byte into ARGB ints. Each channel is
 * read as an absolute value, so nothing carries from one pixel or call to the next. A non-null
 * MemoryStream makes convertRow throw instead of converting.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class CmykaRow extends AbstractScanlineConverter
{
	private final int bytesPerPixel;

	private MemoryStream stream = null;

	public CmykaRow(
			   MemoryStream stream,
			   int p_bitsPerPixel,
			   int p_width,
			   int p_rowPaddingBits,
			   Rectangle sourceRectangle)
	{
		super(p_bitsPerPixel, p_width, p_rowPaddingBits, (Rectangle)sourceRectangle.Clone());
		// 40 bits per pixel gives a 5-byte step; any bytes past the fifth in a pixel are not read.
		bytesPerPixel = p_bitsPerPixel / 8;
		this.stream = stream;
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
		int cyan, magenta, yellow, black, alpha, pixel;

		if (stream != null)
		{
			throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
		}
		else
		{
			for (x = 0; x < (p_colorCount); ++x)
			{
				cyan = p_sourceBuffer.getByte((p_byteOffset)) & 0xFF;
				magenta = p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF;
				yellow = p_sourceBuffer.getByte(p_byteOffset + 2) & 0xFF;
				black = p_sourceBuffer.getByte(p_byteOffset + 3) & 0xFF;
				alpha = p_sourceBuffer.getByte(p_byteOffset + 4) & 0xFF;

				// Uses a product of complements: magenta 255 forces green to 0, while black 0
				// leaves green at 255 - magenta, so magenta 0 gives 255.
				int r = ((255 - cyan) * (255 - black) / 255);
				int g = ((255 - magenta) * (255 - black) / 255);
				int b = ((255 - yellow) * (255 - black) / 255);
				// Alpha is copied unchanged into the top byte.
				pixel = (alpha << 24) | (r << 16) | (g << 8) | b;

				rgbArray[p_destPosition[0]++] = pixel;
				p_byteOffset += bytesPerPixel;
			}
		}
	}
}
