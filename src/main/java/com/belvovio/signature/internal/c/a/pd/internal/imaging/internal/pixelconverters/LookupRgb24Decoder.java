/*
 * Converts a run of packed three-byte samples into opaque ARGB ints by adding fixed-point entries
 * from the superclass's activeLayer table. convertSegment reads the first three bytes of each
 * pixel and steps by bytesPerPixel. It mixes the bytes through the table sections, clamps each
 * channel to 0..255 and writes at targetOffset[0], which the caller shares and finds advanced by
 * pixels.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffFrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

/// <summary>
/// Converts 24-bit three-component samples into RGB colour using lookup tables.
/// </summary>
public class LookupRgb24Decoder extends ByteArrayDataBlock
{
	private final int bytesPerPixel;

	public LookupRgb24Decoder(int sourcePixelSize, int width, int height, Rectangle2 tile,
			TiffFrameInfo options)
	{
		super(sourcePixelSize, width, height, tile.Clone(), options);
		// The number of bytes each source pixel occupies, for example 24 bits gives 3. Only the
		// first three bytes of each pixel are read.
		this.bytesPerPixel = sourcePixelSize / 8;
	}

	@Override
	protected void convertSegment(Object targetBuffer, int[] targetOffset, BitReader sourceBuffer, int offset,
			int padding, int pixels)
	{
		int[] destinationBuffer = TypeHelper.<int[]>castArray(targetBuffer, int[].class);
		int[] table = this.activeLayer;
		// -16777216 is 0xFF000000, so every output pixel gets alpha 255.
		int p = -16777216;

		for (int x = 0; x < pixels; x++, offset += bytesPerPixel)
		{
			byte b0 = sourceBuffer.byteAt(offset);
			byte b1 = sourceBuffer.byteAt(offset + 1);
			byte b2 = sourceBuffer.byteAt(offset + 2);

			// Addition binds tighter than >>, so the looked-up terms are summed first and then the
			// 16 low fraction bits are dropped. The table is used as seven 256-entry sections at
			// offsets 0 through 1536, so it needs at least 1792 entries.
			int r = table[(b0 & 0xFF) + 0] + table[(b2 & 0xFF) + 768] >> 16;
			int g = table[(b0 & 0xFF) + 256] + table[(b1 & 0xFF) + 1024] + table[(b2 & 0xFF) + 1280] >> 16;
			int b = table[(b0 & 0xFF) + 512] + table[(b1 & 0xFF) + 1536] >> 16;
			if (r < 0)
			{
				r = 0;
			}
			else if (r > 255)
			{
				r = 255;
			}

			if (g < 0)
			{
				g = 0;
			}
			else if (g > 255)
			{
				g = 255;
			}

			if (b < 0)
			{
				b = 0;
			}
			else if (b > 255)
			{
				b = 255;
			}

			destinationBuffer[targetOffset[0]++] = p | r << 16 | g << 8 | b;
		}
	}
}
