package com.belvovio.signature.internal.c.a.a.g.jpeg2;

import com.belvovio.signature.internal.codec.MaskReader;
import com.belvovio.signature.internal.codec.ScanDecoder;
import com.belvovio.signature.internal.shaded.graphics.core.engine.errors.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorModel3;
import com.belvovio.signature.internal.c.a.a.g.imaging.Point2;

/**
 * Converts the input byte sequences to values used by the output sink.
 */
class RgbPixelConverter implements MaskReader
{
	/**
	 * Holds the pixel data sink.
	 */
	private final ScanDecoder pixelSink;

	/**
	 * Creates the pixel converter instance.
	 *
	 * @param pixelSink The pixel sink.
	 */
	public RgbPixelConverter(ScanDecoder pixelSink)
	{
		this.pixelSink = pixelSink;
	}

	/**
	 * Applies source color value conversion to input bytes and writes output data.
	 *
	 * @param region         The current output image region.
	 * @param input      The series of bytes to convert.
	 * @param receiverRect The current output receiverRect to use when saving.
	 * @param offset       The offset.
	 */
	@Override
	public void writeBytes(ColorModel3 region, byte[] input, Point2 receiverRect, Point2 offset)
	{
		if (input.length % 3 != 0)
		{
			throw new ArgumentException2("Data must contain 3 bytes for each pixel.");
		}

		int[] pixels = new int[input.length / 3];
		int w = 0;
		for (int i = 0; i < input.length; )
		{
			pixels[w++] = 255 << 24 | (input[i + 2] & 255) << 16 | (input[i + 1] & 255) << 8 | (input[i] & 255);
			i += 3;
		}

		this.pixelSink.writePixels(region.duplicate(), pixels, receiverRect.duplicate(), offset.duplicate());
	}
}
