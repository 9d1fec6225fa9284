/*
 * Decodes rows of CMYK pixels with a fifth alpha byte, where each byte is a delta added to a
 * running per-channel sum held in fields across calls. onRowStart zeroes all five sums, and
 * skipSamples advances them over pixels that are not written. convertRow writes one ARGB int per
 * pixel using a CMYK-to-RGB product formula. A non-null MemoryStream makes convertRow throw
 * instead of converting.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class CmykaDeltaRow extends AbstractScanlineConverter
{
	private final int bytesPerPixel;
	private byte cyan;
	private byte magenta;
	private byte yellow;
	private byte black;
	private byte alpha;

	private MemoryStream stream = null;

	public CmykaDeltaRow(
			   MemoryStream stream,
			   int p_bitsPerPixel,
			   int p_width,
			   int p_rowPaddingBits,
			   Rectangle sourceRectangle)
	{
		super(p_bitsPerPixel, p_width, p_rowPaddingBits, (Rectangle)sourceRectangle.Clone());
		this.stream = stream;
		// For 40 bits per pixel this is 5, the step between pixels; the five channels are read
		// from the first five bytes of each pixel.
		bytesPerPixel = p_bitsPerPixel / 8;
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
		int cyan1 = cyan & 0xFF;
		int magenta1 = magenta & 0xFF;
		int yellow1 = yellow & 0xFF;
		int black1 = black & 0xFF;
		int alpha1 = alpha & 0xFF;

		if (stream != null)
		{
			// Thrown before any sum changes, so the stored channel values stay as they were.
			throw new NotSupportedException("Conversion CMYKA to RGBA using ICC color profile is not supported at the moment.");
		}
		else
		{
			for (x = 0; x < (p_colorCount); ++x)
			{
				// Sums wrap at 256, so alpha 200 plus a delta of 100 gives 44.
				cyan1 = ((p_sourceBuffer.getByte((p_byteOffset)) & 0xFF) + cyan1) & 0xFF;
				magenta1 = ((p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF) + magenta1) & 0xFF;
				yellow1 = ((p_sourceBuffer.getByte(p_byteOffset + 2) & 0xFF) + yellow1) & 0xFF;
				black1 = ((p_sourceBuffer.getByte(p_byteOffset + 3) & 0xFF) + black1) & 0xFF;
				alpha1 = ((p_sourceBuffer.getByte(p_byteOffset + 4) & 0xFF) + alpha1) & 0xFF;

				// With black 0 a channel is just its complement, so cyan 55 gives red 200. With
				// black 255, red, green and blue are all 0.
				int r = ((255 - cyan1) * (255 - black1) / 255);
				int g = ((255 - magenta1) * (255 - black1) / 255);
				int b = ((255 - yellow1) * (255 - black1) / 255);
				// Alpha comes from the decoded fifth channel rather than being fixed at 255.
				int pixel = (alpha1 << 24) | (r << 16) | (g << 8) | b;

				rgbArray[p_destPosition[0]++] = pixel;
				p_byteOffset += bytesPerPixel;
			}
		}

		// Stored back so a later call for the same row resumes from these sums.
		cyan = (byte)cyan1;
		magenta = (byte)magenta1;
		yellow = (byte)yellow1;
		black = (byte)black1;
		alpha = (byte)alpha1;
	}

	@Override
	protected void onRowStart()
	{
		cyan = 0;
		magenta = 0;
		yellow = 0;
		black = 0;
		alpha = 0;
	}

	@Override
	protected void skipSamples(ByteAccessor p_sourceBuffer, int p_byteOffset, int p_bitOffset, int p_colorCount)
	{
		byte cyan1 = cyan;
		byte magenta1 = magenta;
		byte yellow1 = yellow;
		byte black1 = black;
		byte alpha1 = alpha;

		for (int x = 0; (x < p_colorCount); x++)
		{
			// Wrapping byte addition matches the masked arithmetic in convertRow, so skipping and
			// converting leave identical sums.
			cyan1 += p_sourceBuffer.getByte((p_byteOffset));
			magenta1 += p_sourceBuffer.getByte(p_byteOffset + 1);
			yellow1 += p_sourceBuffer.getByte(p_byteOffset + 2);
			black1 += p_sourceBuffer.getByte(p_byteOffset + 3);
			alpha1 += p_sourceBuffer.getByte(p_byteOffset + 4);
			p_byteOffset += bytesPerPixel;
		}

		cyan = cyan1;
		magenta = magenta1;
		yellow = yellow1;
		black = black1;
		alpha = alpha1;
	}
}
