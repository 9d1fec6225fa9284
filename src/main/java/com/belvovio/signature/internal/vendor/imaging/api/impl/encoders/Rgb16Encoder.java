/*
 * Packs each pixel into a 16-bit value with 5 bits per channel and the top bit clear, written low
 * byte first. Output rows start at row × layout.stride, while pixels are read as one dense block.
 */
package com.belvovio.signature.internal.vendor.imaging.api.impl.encoders;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.bmp.ByteRange;
import com.belvovio.signature.internal.bmp.EncoderSettings;
import com.belvovio.signature.internal.bmp.ImageEncoder;

public class Rgb16Encoder extends ImageEncoder
{
	public Rgb16Encoder(EncoderSettings settings, StreamSlice stream)
	{
		super(settings, stream, null);
	}

	@Override
	protected void encodeRows(byte[] bytes, int[] pixels, Rectangle2 rect, ByteRange layout)
	{
		int height = rect.getHeight();
		int width = rect.getWidth();
		// Not reset per row, so the input holds width × height pixels with no row padding.
		int pixelIndex = 0;
		for (int row = 0; row < height; row++)
		{
			int byteIndex = row * layout.stride;
			for (int column = 0; column < width; column++)
			{
				int color = pixels[pixelIndex++];
				// each 8-bit channel is scaled down to 5 bits (255 / 31) and packed blue, green, red
				int packed = 31 & (int)((double)(color & 255) / 8.225806451612904D + 0.5D)
						| (31 & (int)((double)(color >> 8 & 255) / 8.225806451612904D + 0.5D)) << 5
						| (31 & (int)((double)(color >> 16 & 255) / 8.225806451612904D + 0.5D)) << 10;
				// packed rounds each channel by adding 0.5 before truncating: channel 255 gives
				// about 31.0, so 31, and channel 128 gives about 15.56 + 0.5, so 16.
				bytes[byteIndex++] = (byte)(packed & 255);
				// The largest packed value is 32767, so the mask and shift give the high byte, and
				// its top bit is always 0.
				bytes[byteIndex++] = (byte)((packed & 65280) >> 8);
			}
		}
	}
}
