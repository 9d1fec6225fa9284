/*
 * Decodes pixels of four 16-bit components stored as horizontal differences. It rebuilds running
 * red, green, blue and alpha values modulo 65536 and writes one ARGB int per pixel. When alpha is
 * nonzero, the colour components are divided by alpha; then all four are scaled from 16 to 8 bits.
 * The running sums persist across calls: onRowStart clears them, onSegment advances them over
 * skipped pixels, and convertSegment advances them while writing. Every segment of a row must
 * therefore go through one of those two methods in order, after onRowStart.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;

public class Rgba64PredictorDecoder extends ImageMetaBlock
{
	private final int bytesPerPixel;
	private final boolean littleEndian;
	private int red;
	private int green;
	private int blue;
	/**
	 * Running 16-bit component sums for the current row, each kept in 0..65535.
	 */
	private int alpha;

	public Rgba64PredictorDecoder(int sourcePixelSize, int width, int height, Rectangle2 tile,
			int byteOrder)
	{
		super(sourcePixelSize, width, height, tile.Clone());
		bytesPerPixel = sourcePixelSize / 8;
		// 0x4949 ("II") marks little-endian data
		littleEndian = byteOrder == 18761;
	}

	@Override
	protected void convertSegment(Object targetBuffer, int[] targetOffset, BitReader sourceBuffer, int offset,
			int padding, int pixels)
	{
		int[] destinationBuffer = TypeHelper.<int[]>castArray(targetBuffer, int[].class);
		// Factor that maps the 0..65535 range onto 0..255.
		float e = 255.0f / 65535.0f;

		int r = this.red;
		int g = this.green;
		int b = this.blue;
		int a = this.alpha;
		boolean le = this.littleEndian;
		for (int x = 0; x < pixels; x++, offset += bytesPerPixel)
		{
			int r1, g1, b1, a1;
			// Little-endian data puts each component's low byte first; any byteOrder other than
			// 0x4949 is read high byte first.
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

			// The mask wraps each sum to 16 bits; for example, 65000 plus 1000 gives 464.
			r = (r + r1) & 0xFFFF;
			g = (g + g1) & 0xFFFF;
			b = (b + b1) & 0xFFFF;
			a = (a + a1) & 0xFFFF;

			r1 = r;
			g1 = g;
			b1 = b;
			// When alpha is zero the colours are left as accumulated, which also avoids a division
			// by zero.
			if (a != 0)
			{
				// Dividing by alpha can push a colour past 65535. With r at 40000 and a at 20000
				// the result is 131070, which scales to 510 and is then clamped to 255 below.
				float f = 65535.0f / (float) a;
				r1 = TypeHelper.RoundToInt((float) r * f + 0.5);
				g1 = TypeHelper.RoundToInt((float) g * f + 0.5);
				b1 = TypeHelper.RoundToInt((float) b * f + 0.5);
			}

			r1 = TypeHelper.RoundToInt((float) r1 * e + 0.5f);
			g1 = TypeHelper.RoundToInt((float) g1 * e + 0.5f);
			b1 = TypeHelper.RoundToInt((float) b1 * e + 0.5f);
			a1 = TypeHelper.RoundToInt((float) a * e + 0.5f);
			// Only an upper bound is checked, because every input to these values is non-negative.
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

		// Stored so the next segment of the same row continues from this pixel.
		this.red = r;
		this.green = g;
		this.blue = b;
		this.alpha = a;
	}

	@Override
	protected void onSegment(BitReader sourceBuffer, int offset, int padding, int pixels)
	{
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
