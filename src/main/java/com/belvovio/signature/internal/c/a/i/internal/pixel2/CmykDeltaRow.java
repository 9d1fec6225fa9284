/*
 * Decodes rows of four-byte CMYK pixels in which each byte is a delta from the previous pixel's
 * channel, keeping the four running channel sums in fields between calls. onRowStart zeroes the
 * sums, and convertRow adds the deltas and writes one int per pixel. skipSamples adds the deltas
 * without writing, so a later convertRow on the same row still starts from the right values.
 * Whether the MemoryStream given to the constructor is null picks the output form: packed raw CMYK
 * or opaque RGB.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

public class CmykDeltaRow extends StreamRowBase
{
	private byte cyan;
	private byte magenta;
	private byte yellow;
	private byte black;
	private MemoryStream stream;

	public CmykDeltaRow(
			   MemoryStream stream,
			   int p_bitsPerPixel,
			   int p_width,
			   int p_rowPaddingBits,
			   Rectangle sourceRectangle)
	{
		super(stream, p_bitsPerPixel, p_width, p_rowPaddingBits, (Rectangle)sourceRectangle.Clone());
		this.stream = stream;
	}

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
		// Widened to 0..255 ints so each sum can be masked to wrap modulo 256; for example, 250
		// plus a delta of 10 gives 4.
		int cyan1 = cyan & 0xFF, magenta1 = magenta & 0xFF, yellow1 = yellow & 0xFF, black1 = black & 0xFF;

		if ((stream != null))
		{
			// With a color profile stream the raw CMYK values are packed unconverted.
			for (int x = 0; (x < p_colorCount); x++)
			{
				cyan1 = ((p_sourceBuffer.getByte((p_byteOffset)) & 0xFF) + cyan1) & 0xFF;
				magenta1 = ((p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF) + magenta1) & 0xFF;
				yellow1 = ((p_sourceBuffer.getByte(p_byteOffset + 2) & 0xFF) + yellow1) & 0xFF;
				black1 = ((p_sourceBuffer.getByte(p_byteOffset + 3) & 0xFF) + black1) & 0xFF;

				// Cyan lands in the top byte and black in the low byte, so no alpha is set.
				int pixel = (cyan1 << 24) | (magenta1 << 16) | (yellow1 << 8) | black1;
				rgbArray[p_destPosition[0]++] = pixel;

				p_byteOffset += bytesPerPixel;
			}

		}
		else
		{
			for (int x = 0; (x < p_colorCount); x++)
			{
				cyan1 = ((p_sourceBuffer.getByte((p_byteOffset)) & 0xFF) + cyan1) & 0xFF;
				magenta1 = ((p_sourceBuffer.getByte(p_byteOffset + 1) & 0xFF) + magenta1) & 0xFF;
				yellow1 = ((p_sourceBuffer.getByte(p_byteOffset + 2) & 0xFF) + yellow1) & 0xFF;
				black1 = ((p_sourceBuffer.getByte(p_byteOffset + 3) & 0xFF) + black1) & 0xFF;

				// Each channel is scaled by its own complement and by the complement of black.
				// Cyan 51 with black 0 gives red (204 * 255) / 255 = 204, and black 255 gives 0
				// whatever cyan is.
				int r = ((255 - cyan1) * (255 - black1) / 255);
				int g = ((255 - magenta1) * (255 - black1) / 255);
				int b = ((255 - yellow1) * (255 - black1) / 255);
				// The top byte is 255, so every pixel from this branch is opaque.
				rgbArray[p_destPosition[0]++] = (255 << 24) | (r << 16) | (g << 8) | b;
				p_byteOffset += bytesPerPixel;
			}
		}

		// The narrowing casts keep the low eight bits, which are the same values the masks
		// produced.
		cyan = (byte)cyan1;
		magenta = (byte)magenta1;
		yellow = (byte)yellow1;
		black = (byte)black1;
	}

	@Override
	protected void onRowStart()
	{
		cyan = 0;
		magenta = 0;
		yellow = 0;
		black = 0;
	}

	@Override
	protected void skipSamples(ByteAccessor p_sourceBuffer, int p_byteOffset, int p_bitOffset, int p_colorCount)
	{
		byte cyan1 = cyan, magenta1 = magenta, yellow1 = yellow, black1 = black;

		for (int x = 0; (x < p_colorCount); x++)
		{
			// Byte addition wraps modulo 256 just as the masked sums in convertRow do, so both
			// paths leave the same state.
			cyan1 += p_sourceBuffer.getByte((p_byteOffset));
			magenta1 += p_sourceBuffer.getByte(p_byteOffset + 1);
			yellow1 += p_sourceBuffer.getByte(p_byteOffset + 2);
			black1 += p_sourceBuffer.getByte(p_byteOffset + 3);

			p_byteOffset += bytesPerPixel;
		}

		cyan = cyan1;
		magenta = magenta1;
		yellow = yellow1;
		black = black1;
	}
}
