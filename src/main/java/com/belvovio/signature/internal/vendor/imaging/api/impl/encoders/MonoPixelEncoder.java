/*
 * Packs one bit per pixel, most significant bit first, taking the low bit of the palette index
 * that getWrappedOptions picks as nearest to each colour. Each row starts at row × layout.stride,
 * and its first byte begins at layout.bitOffset. Bits are ORed into whatever the buffer already
 * holds, so the target bits must start cleared.
 */
package com.belvovio.signature.internal.vendor.imaging.api.impl.encoders;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bmp.ByteRange;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.bmp.ImageEncoder;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;

public class MonoPixelEncoder extends ImageEncoder
{
	public MonoPixelEncoder(EncoderSettings settings, StreamSlice stream, Palette palette)
	{
		super(settings, stream, palette);
	}

	@Override
	protected void encodeRows(byte[] bytes, int[] pixels, Rectangle2 rect, ByteRange layout)
	{
		int height = rect.getHeight();
		int width = rect.getWidth();
		for (int row = 0; row < height; row++)
		{
			int pixelIndex = row * width;
			int byteIndex = row * layout.stride;
			int bitOffset = layout.bitOffset;
			for (int count, remaining = width;
				remaining > 0;
				remaining -= count)
			{
				// The first byte of a row holds only the bits left after bitOffset; for example,
				// bitOffset 3 and width 10 give counts 5 then 5, with the second byte starting at
				// bit 0.
				count = MathHelper.min(remaining, 8 - bitOffset);
				byte value = bytes[byteIndex];
				for (int bit = 0; bit < count; bit++)
				{
					// Shift 7 - bitOffset puts the earliest pixel in the highest free bit.
					value |= (byte)((byte)((getWrappedOptions().getNearestColorIndex(pixels[pixelIndex++]) & 1) << 7 - bitOffset) & 255);
					bitOffset++;
				}

				bytes[byteIndex++] = value;
				// After the first byte, every later byte in the row starts at bit 0.
				bitOffset = 0;
			}

		}

	}
}
