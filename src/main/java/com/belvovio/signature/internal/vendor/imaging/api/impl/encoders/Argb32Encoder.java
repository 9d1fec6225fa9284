/*
 * Writes every pixel as four bytes, lowest byte first (blue, green, red, then alpha), into one
 * continuous run.
 */
package com.belvovio.signature.internal.vendor.imaging.api.impl.encoders;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bmp.ByteRange;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.bmp.ImageEncoder;

public class Argb32Encoder extends ImageEncoder
{
	public Argb32Encoder(EncoderSettings settings, StreamSlice stream)
	{
		super(settings, stream, null);
	}

	@Override
	protected void encodeRows(byte[] bytes, int[] pixels, Rectangle2 rect, ByteRange layout)
	{
		int byteIndex = 0;
		// This encoder ignores layout.stride and walks all pixels in one pass, so rows get no
		// padding; width 3 and height 2 give 6 pixels and 24 bytes.
		int pixelCount = rect.getWidth() * rect.getHeight();
		for (int pixelIndex = 0; pixelIndex < pixelCount; pixelIndex++)
		{
			int color = pixels[pixelIndex];
			bytes[byteIndex++] = (byte)(color & 255);
			bytes[byteIndex++] = (byte)(color >> 8 & 255);
			bytes[byteIndex++] = (byte)(color >> 16 & 255);
			// The arithmetic shift may sign-extend, but the byte cast keeps only the top colour
			// byte, so no mask is needed.
			bytes[byteIndex++] = (byte)(color >> 24);
		}

	}
}
