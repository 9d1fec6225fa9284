/*
 * Reads pixels of four 16-bit components in the declared byte order and repacks each one unchanged
 * into a long, with alpha in the top 16 bits followed by red, green and blue. No scaling,
 * prediction or row state is involved, so each segment converts on its own. targetOffset[0]
 * advances by one for each pixel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

/// <summary>
/// Converts 64-bit RGBA data into 64-bit per pixel data.
/// </summary>
public class Rgba64ScanlineReader extends ImageMetaBlock
{
	private final int bytesPerPixel;
	private final boolean littleEndian;

	public Rgba64ScanlineReader(int sourcePixelSize, int width, int height, Rectangle2 tile,
			int byteOrder)
	{
		super(sourcePixelSize, width, height, tile.Clone());
		// Stride between pixel starts; the reads use only the first eight bytes of each pixel.
		bytesPerPixel = sourcePixelSize / 8;
		// 0x4949 ("II") marks little-endian data
		littleEndian = byteOrder == 18761;
	}

	@Override
	protected void convertSegment(Object targetBuffer, int[] targetOffset, BitReader sourceBuffer, int offset,
			int padding, int pixels)
	{
		long[] destinationBuffer = TypeHelper.<long[]>castArray(targetBuffer, long[].class);
		boolean le = this.littleEndian;

		for (int i = 0; i < pixels; i++, offset += bytesPerPixel)
		{
			int r, g, b, a;
			// Byte order 0x4949 puts each component's low byte first; any other order puts the
			// high byte first.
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

			// The casts to long must come before the shifts. An int shifted by 48 or 32 uses only
			// the low five bits of the shift distance, which would place the components at the
			// wrong positions.
			destinationBuffer[targetOffset[0]++] = (long) a << 48 | (long) r << 32 | (long) g << 16 | b;
		}
	}
}
