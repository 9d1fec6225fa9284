/*
 * Turns rows of floating-point gray samples into opaque gray ARGB ints. Four-byte samples are read
 * as floats and other sizes as doubles. Each sample is copied through a small byte buffer, decoded
 * with the byte order chosen in the constructor, clamped to 0..1 and scaled to 0..255. The invert
 * flag decides whether the scaled value is used as is or flipped.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixel2;

import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.shaded.vendor.imaging.internal.conversion.ByteOrderConverter;

public class GrayRow extends AbstractScanlineConverter
{
	private final int bytesPerPixel;
	private final byte[] buffer;
	private final ByteOrderConverter.ByteOrder sampleReader;
	private final boolean invert;

	public GrayRow(
		final int bitsPerPixel,
		final int width,
		final int rowPaddingBits,
		final Rectangle sourceRectangle,
		final int p_byteOrder,
		final boolean p_invert)
	{
		super(bitsPerPixel, width, rowPaddingBits, sourceRectangle);
		this.bytesPerPixel = bitsPerPixel / 8;
		// Scratch space for one sample, reused by every read; its length sets how many bytes each
		// read copies.
		this.buffer = new byte[this.bytesPerPixel];

		// 0x4949 ("II") marks little-endian sample data
		if (p_byteOrder == 0x4949)
		{
			sampleReader = ByteOrderConverter.littleEndian;
		}
		else
		{
			sampleReader = ByteOrderConverter.bigEndian;
		}

		this.invert = p_invert;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void convertRow(
		final Object p_destBuffer,
		final int[] p_destPosition,
		final ByteAccessor p_sourceBuffer,
		final int p_byteOffset,
		final int p_bitOffset,
		final int p_colorCount)
	{
		// This is a direct cast, so a destination that is not an int[] throws ClassCastException.
		int[] rgbArray = (int[])(int[])p_destBuffer;

		if (bytesPerPixel == 4)
		{
			for (int x = 0; (x < p_colorCount); x++)
			{
				float floatValue = clampFloat(readFloatSample(p_sourceBuffer, p_byteOffset + (x * this.bytesPerPixel)));
				// Rounds to nearest, so 0.5 gives 127.5 + 0.5 = 128. A NaN that got through the
				// clamp becomes 0 here, because Java converts NaN to int 0.
				int val = (int)((floatValue * 255F) + 0.5F);

				if (!invert)
				{
					// With invert false the value is flipped, so a sample of 1.0 yields 0 and 0.0
					// yields 255.
					val = 255 - val;
				}

				rgbArray[p_destPosition[0]++] = (255 << 24) | (val << 16) | (val << 8) | val;
			}
		}
		else
		{
			// Every sample size other than four bytes is decoded as a double.
			for (int x = 0; (x < p_colorCount); x++)
			{
				double doubleValue = clampDouble(readDoubleSample(p_sourceBuffer, p_byteOffset + (x * this.bytesPerPixel)));
				int val = (int)((doubleValue * 255) + 0.5);

				if (!invert)
				{
					val = 255 - val;
				}

				rgbArray[p_destPosition[0]++] = (255 << 24) | (val << 16) | (val << 8) | val;
			}
		}
	}

	private static float clampFloat(float value)
	{
		// Neither comparison holds for NaN, so NaN is returned unchanged.
		if (value > 1f)
		{
			return 1f;
		}

		if (value < 0f)
		{
			return 0f;
		}

		return value;
	}

	private static double clampDouble(double value)
	{
		if (value > 1d)
		{
			return 1d;
		}

		if (value < 0d)
		{
			return 0d;
		}

		return value;
	}

	private float readFloatSample(ByteAccessor p_buffer, int p_index)
	{
		// Copies exactly bytesPerPixel bytes starting at p_index before decoding.
		ByteBuffer2.copy(p_buffer, p_index, this.buffer, 0L, this.buffer.length);
		float result = sampleReader.toFloat(buffer, 0);
		return result;
	}

	private double readDoubleSample(ByteAccessor p_buffer, int p_index)
	{
		ByteBuffer2.copy(p_buffer, p_index, this.buffer, 0L, this.buffer.length);
		double result = sampleReader.toDouble(buffer, 0);
		return result;
	}
}
