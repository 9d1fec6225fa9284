/*
 * Reads pixels of four 16-bit components and packs them as 8-bit ARGB ints, scaling each by
 * 255/65535 on its own with no prediction or row state. Byte order follows the byteOrder code
 * given to the constructor. Each pixel written advances the shared targetOffset[0] by one.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

/// <summary>
/// Converts 64-bit RGBA data into 32-bit per pixel data.
/// </summary>
public class Rgba64To32Unpacker extends ImageMetaBlock
{
	private final boolean littleEndian;
	private final int bytesPerPixel;

	public Rgba64To32Unpacker(int sourcePixelSize, int width, int height, Rectangle2 tile,
			int byteOrder)
	{
		super(sourcePixelSize, width, height, tile.Clone());
		// 0x4949 ("II") marks little-endian data
		this.littleEndian = byteOrder == 18761;
		// Stride between pixel starts; only eight bytes of each pixel are read.
		this.bytesPerPixel = sourcePixelSize / 8;
	}

	@Override
	protected void convertSegment(Object targetBuffer, int[] targetOffset, BitReader sourceBuffer, int offset,
			int padding, int pixels)
	{
		int[] destinationBuffer = TypeHelper.<int[]>castArray(targetBuffer, int[].class);
		float e = 255.0f / 65535.0f;
		boolean le = this.littleEndian;

		for (int x = 0; x < pixels; x++, offset += bytesPerPixel)
		{
			int r, g, b, a;
			if (le)
			{
				r = ((sourceBuffer.byteAt(offset + 1) & 0xFF) << 8) | (sourceBuffer.byteAt(offset) & 0xFF);
				g = ((sourceBuffer.byteAt(offset + 3) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 2) & 0xFF);
				b = ((sourceBuffer.byteAt(offset + 5) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 4) & 0xFF);
				a = ((sourceBuffer.byteAt(offset + 7) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 6) & 0xFF);
			}
			else
			{
				r = ((sourceBuffer.byteAt(offset) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 1) & 0xFF);
				g = ((sourceBuffer.byteAt(offset + 2) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 3) & 0xFF);
				b = ((sourceBuffer.byteAt(offset + 4) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 5) & 0xFF);
				a = ((sourceBuffer.byteAt(offset + 6) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 7) & 0xFF);
			}

			// The 0.5 is added before RoundToInt. For example, 32768 scales to about 127.50 and
			// becomes 128.00 after the addition, so mid-range values move up.
			r = TypeHelper.RoundToInt(r * e + 0.5f);
			g = TypeHelper.RoundToInt(g * e + 0.5f);
			b = TypeHelper.RoundToInt(b * e + 0.5f);
			a = TypeHelper.RoundToInt(a * e + 0.5f);

			// 65535 scales to 255, and with the 0.5 added the result can exceed 255, so these
			// checks keep every channel within one byte.
			if (a > 255)
				a = 255;
			if (r > 255)
				r = 255;
			if (g > 255)
				g = 255;
			if (b > 255)
				b = 255;

			// Alpha goes in the top byte, followed by red, green and blue.
			destinationBuffer[targetOffset[0]++] = a << 24 | r << 16 | g << 8 | b;
		}
	}
}
