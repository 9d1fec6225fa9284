/*
 * Undoes horizontal byte differencing on three-byte pixels, then maps the rebuilt components to
 * opaque ARGB through the same seven-section fixed-point table as the other lookup decoders.
 * Running red, green and blue bytes persist between calls: onRowStart zeroes them, and
 * convertSegment and onSegment both add each pixel's deltas into them. Only convertSegment writes
 * output. So onRowStart must come before a row's first segment, and every segment of the row,
 * converted or not, must pass through one of the two methods in order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiff.TiffFrameInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

/// <summary>
/// Converts 24-bit horizontally differenced three-component samples into RGB colour using lookup tables.
/// </summary>
public class PredictiveLookupRgbDecoder extends ByteArrayDataBlock
{
	private final int bytesPerPixel;
	/**
	 * The last rebuilt component values of the current row, carried across segments.
	 */
	private byte red, green, blue;

	public PredictiveLookupRgbDecoder(int sourcePixelSize, int width, int height, Rectangle2 tile,
			TiffFrameInfo options)
	{
		super(sourcePixelSize, width, height, tile.Clone(), options);
		this.bytesPerPixel = sourcePixelSize / 8;
	}

	@Override
	protected void convertSegment(Object targetBuffer, int[] targetOffset, BitReader sourceBuffer, int offset,
			int padding, int pixels)
	{
		int[] destinationBuffer = TypeHelper.<int[]>castArray(targetBuffer, int[].class);
		int r = this.red & 0xFF;
		int g = this.green & 0xFF;
		int b = this.blue & 0xFF;
		int[] table = this.activeLayer;
		int p = 0xFF << 24;
		for (int x = 0; x < pixels; x++, offset += bytesPerPixel)
		{
			// Each stored byte is a difference from the previous pixel, and the sum wraps modulo
			// 256. For example, a previous value of 250 plus a delta of 10 gives 4.
			r = (byte) ((sourceBuffer.byteAt(offset) & 0xFF) + r) & 0xFF;
			g = (byte) ((sourceBuffer.byteAt(offset + 1) & 0xFF) + g) & 0xFF;
			b = (byte) ((sourceBuffer.byteAt(offset + 2) & 0xFF) + b) & 0xFF;

			int r2 = table[r + 0] + table[b + 768] >> 16;
			int g2 = table[r + 256] + table[g + 1024] + table[b + 1280] >> 16;
			int b2 = table[r + 512] + table[g + 1536] >> 16;
			if (r2 < 0)
			{
				r2 = 0;
			}
			else if (r2 > 255)
			{
				r2 = 255;
			}

			if (g2 < 0)
			{
				g2 = 0;
			}
			else if (g2 > 255)
			{
				g2 = 255;
			}

			if (b2 < 0)
			{
				b2 = 0;
			}
			else if (b2 > 255)
			{
				b2 = 255;
			}

			destinationBuffer[targetOffset[0]++] = p | r2 << 16 | g2 << 8 | b2;
		}

		// Saving the accumulators lets the next segment of the same row continue from this pixel.
		this.red = (byte) r;
		this.green = (byte) g;
		this.blue = (byte) b;
	}

	@Override
	protected void onSegment(BitReader sourceBuffer, int offset, int padding, int pixels)
	{
		// Advances the accumulators over pixels that produce no output, so a later convertSegment
		// in the row starts from the right values.
		int r = this.red & 0xFF;
		int g = this.green & 0xFF;
		int b = this.blue & 0xFF;
		for (int i = 0; i < pixels; i++, offset += bytesPerPixel)
		{
			r = (byte)((sourceBuffer.byteAt(offset) & 0xFF) + r) & 0xFF;
			g = (byte)((sourceBuffer.byteAt(offset + 1) & 0xFF) + g) & 0xFF;
			b = (byte)((sourceBuffer.byteAt(offset + 2) & 0xFF) + b) & 0xFF;
		}

		this.red = (byte) r;
		this.green = (byte) g;
		this.blue = (byte) b;
	}
	
	@Override
	protected void onRowStart()
	{
		this.red = this.green = this.blue = 0;
	}
}
