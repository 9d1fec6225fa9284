/*
 * Writes the low three bytes of each pixel (blue, green, red) and drops the top byte. Each output
 * row starts at row × layout.stride.
 */
package com.belvovio.signature.internal.vendor.imaging.api.impl.encoders;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bmp.ByteRange;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.bmp.ImageEncoder;

public class Rgb24Encoder extends ImageEncoder
{
	public Rgb24Encoder(EncoderSettings settings, StreamSlice stream)
	{
		super(settings, stream, null);
	}

	@Override
	protected void encodeRows(byte[] bytes, int[] pixels, Rectangle2 rect, ByteRange layout)
	{
		int height = rect.getHeight();
		int width = rect.getWidth();
		// Not reset per row: input pixels are dense, while any bytes between width × 3 and the
		// stride are left as they were; width 5 with stride 16 leaves 1 byte per row untouched.
		int pixelIndex = 0;
		for (int row = 0; row < height; row++)
		{
			int byteIndex = row * layout.stride;
			for (int column = 0; column < width; column++)
			{
				int color = pixels[pixelIndex++];
				bytes[byteIndex++] = (byte)(color & 255);
				bytes[byteIndex++] = (byte)(color >> 8 & 255);
				bytes[byteIndex++] = (byte)(color >> 16 & 255);
			}

		}

	}
}
