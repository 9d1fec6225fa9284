/*
 * Rebuilds four horizontally differenced 16-bit components per pixel and packs them into ARGB
 * ints. Each component is scaled straight from 16 to 8 bits with no division by alpha, so colour
 * and alpha are scaled independently. Running sums for red, green, blue and alpha carry across
 * calls within a row: onRowStart zeroes them, onSegment advances them over pixels without writing,
 * and convertSegment advances them while writing. A row's segments therefore have to be fed in
 * order, each through one of those two methods, after onRowStart.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class Rgba64PredictorTo32Decoder extends ImageMetaBlock
{
	/**
	 * True only for byteOrder 0x4949; every other value makes the reads take the high byte first.
	 */
	private final boolean littleEndian;
	private final int bytesPerPixel;
	/**
	 * Accumulated component values for the current row, each in 0..65535.
	 */
	private int red;
	private int green;
	private int blue;
	private int alpha;

	public Rgba64PredictorTo32Decoder(int sourcePixelSize, int width, int height, Rectangle2 tile,
			int byteOrder)
	{
		super(sourcePixelSize, width, height, tile.Clone());
		this.bytesPerPixel = sourcePixelSize / 8;
		// 0x4949 ("II") marks little-endian data
		this.littleEndian = byteOrder == 18761;
	}

	@Override
	protected void convertSegment(Object targetBuffer, int[] targetOffset, BitReader sourceBuffer, int offset,
			int padding, int pixels)
	{
		int[] destinationBuffer = TypeHelper.<int[]>castArray(targetBuffer, int[].class);
		// Scale factor from the 16-bit range to the 8-bit range; 65535 maps to 255 before the 0.5
		// is added.
		float e = 255.0f / 65535.0f;
		int r = this.red;
		int g = this.green;
		int b = this.blue;
		int a = this.alpha;
		boolean le = this.littleEndian;
		for (int x = 0; x < pixels; x++, offset += bytesPerPixel)
		{
			int r1, g1, b1, a1;
			// In little-endian data the byte at offset is the low half of the red value and the
			// next byte is its high half. Green, blue and alpha follow the same pattern.
			if (le)
			{
				r1 = ((sourceBuffer.byteAt(offset + 1) & 0xFF) << 8) | (sourceBuffer.byteAt(offset) & 0xFF);
				g1 = ((sourceBuffer.byteAt(offset + 3) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 2) & 0xFF);
				b1 = ((sourceBuffer.byteAt(offset + 5) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 4) & 0xFF);
				a1 = ((sourceBuffer.byteAt(offset + 7) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 6) & 0xFF);
			}
			else
			{
				r1 = ((sourceBuffer.byteAt(offset) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 1) & 0xFF);
				g1 = ((sourceBuffer.byteAt(offset + 2) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 3) & 0xFF);
				b1 = ((sourceBuffer.byteAt(offset + 4) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 5) & 0xFF);
				a1 = ((sourceBuffer.byteAt(offset + 6) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 7) & 0xFF);
			}

			// Each stored value is a delta from the previous pixel, summed modulo 65536; for
			// example, 100 plus 65500 gives 64.
			r = (r + r1) & 0xFFFF;
			g = (g + g1) & 0xFFFF;
			b = (b + b1) & 0xFFFF;
			a = (a + a1) & 0xFFFF;
			r1 = TypeHelper.RoundToInt((float) r * e + 0.5f);
			g1 = TypeHelper.RoundToInt((float) g * e + 0.5f);
			b1 = TypeHelper.RoundToInt((float) b * e + 0.5f);
			a1 = TypeHelper.RoundToInt((float) a * e + 0.5f);
			// These checks keep each channel within one byte when the scaled value plus 0.5 lands
			// at 255.5 or just above.
			if (r1 > 255)
				r1 = 255;
			if (g1 > 255)
				g1 = 255;
			if (b1 > 255)
				b1 = 255;
			if (a1 > 255)
				a1 = 255;
			
			destinationBuffer[targetOffset[0]++] = a1 << 24 | r1 << 16 | g1 << 8 | b1;
		}

		// Saved so the following segment of the row resumes from the last rebuilt pixel.
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}

	@Override
	protected void onSegment(BitReader sourceBuffer, int offset, int padding, int pixels)
	{
		// Performs the same reads and sums as convertSegment but writes nothing, so the
		// accumulators are correct for a later segment in this row.
		boolean le = this.littleEndian;

		int r1, g1, b1, a1;
		int r = this.red;
		int g = this.green;
		int b = this.blue;
		int a = this.alpha;
		for (int i = 0; i < pixels; i++, offset += bytesPerPixel)
		{
			if (le)
			{
				r1 = ((sourceBuffer.byteAt(offset + 1) & 0xFF) << 8) | (sourceBuffer.byteAt(offset) & 0xFF);
				g1 = ((sourceBuffer.byteAt(offset + 3) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 2) & 0xFF);
				b1 = ((sourceBuffer.byteAt(offset + 5) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 4) & 0xFF);
				a1 = ((sourceBuffer.byteAt(offset + 7) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 6) & 0xFF);
			}
			else
			{
				r1 = ((sourceBuffer.byteAt(offset) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 1) & 0xFF);
				g1 = ((sourceBuffer.byteAt(offset + 2) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 3) & 0xFF);
				b1 = ((sourceBuffer.byteAt(offset + 4) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 5) & 0xFF);
				a1 = ((sourceBuffer.byteAt(offset + 6) & 0xFF) << 8) | (sourceBuffer.byteAt(offset + 7) & 0xFF);
			}

			r = (r + r1) & 0xFFFF;
			g = (g + g1) & 0xFFFF;
			b = (b + b1) & 0xFFFF;
			a = (a + a1) & 0xFFFF;
		}

		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}
	
	@Override
	protected void onRowStart()
	{
		this.red = this.green = this.blue = this.alpha = 0x00;
	}
}
