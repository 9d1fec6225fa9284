/*
 * Converts 4-byte CMYK pixels to 16-bit 5-5-5 RGB. Each pixel is first turned into floating-point
 * RGB, then each channel is scaled to 5 bits, packed, and written low byte first.
 */
package com.belvovio.signature.internal.pixelconvert2;

import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ColorSpaceType;
import com.belvovio.signature.internal.common.imaging.shared.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.Rectangle2;

public class CmykToRgb555Converter extends PixelConverter
{
	private static final int MASK_5BIT = 0x1F;
	private static final int bytesPerPixel = 0x04;
	
	public CmykToRgb555Converter(int byteOffset, int lineSize, int levelWidth, ColorSpaceType srcPixelFormat, Rectangle2 bounds, ColorSpaceType destPixelFormat, int bitsPerPixel)
	{
		super(byteOffset, lineSize, levelWidth, srcPixelFormat, bounds.copy(), destPixelFormat, bitsPerPixel);
	}

    @Override
    protected void convertRow(byte[] pixels, int offset, int x, int xCount, int yCount, byte[] newPixels, int newOffset, int newLevelWidth)
	{
		int dstOffset;

		for (int i = 0; i < yCount; i++)
		{
			dstOffset = i * newLevelWidth + newOffset;

			for (int j = 0; j < xCount; j++)
			{
				// The source position is recomputed for each pixel from the row stride and four
				// bytes per column, while the destination advances two bytes per pixel.
				int offs = offset + bytesPerPixel * j + i * lineSize;
				// Each of c, m, y and k is 1 minus byte/255, so the lines below reduce to r = C *
				// K / 255 in raw bytes; C = K = 255 gives r = 255, and K = 0 gives r = 0.
				double c = 1.0 - (double)(pixels[offs++] & 0xFF) / 0xFF;
				double m = 1.0 - (double)(pixels[offs++] & 0xFF) / 0xFF;
				double y = 1.0 - (double)(pixels[offs++] & 0xFF) / 0xFF;
				double k = 1.0 - (double)(pixels[offs] & 0xFF) / 0xFF;
				byte r = (byte)MathUtil.max(0, MathUtil.min(0xFF, 0xFF * (1 - c) * (1 - k)));
				byte g = (byte)MathUtil.max(0, MathUtil.min(0xFF, 0xFF * (1 - m) * (1 - k)));
				byte b = (byte)MathUtil.max(0, MathUtil.min(0xFF, 0xFF * (1 - y) * (1 - k)));

				int pixel;

				// 255 divided by 8.2258... is 31, so adding 0.5 and truncating rounds each channel
				// to 0..31; blue fills bits 0-4, green bits 5-9 and red bits 10-14.
				pixel = (int)(0.5 + (b & 0xFF) / 8.225806451612904);
				pixel = (pixel & MASK_5BIT) | ((int)(0.5 + (g & 0xFF) / 8.225806451612904) & MASK_5BIT) << 5;
				pixel = pixel | ((int)(0.5 + (r & 0xFF) / 8.225806451612904) & MASK_5BIT) << 10;

				// White packs to 0x7FFF and is stored as the bytes 0xFF then 0x7F.
				newPixels[dstOffset++] = (byte)(pixel & 0x00FF);
				newPixels[dstOffset++] = (byte)((pixel & 0xFF00) >> 8);
			}
		}
	}
}
