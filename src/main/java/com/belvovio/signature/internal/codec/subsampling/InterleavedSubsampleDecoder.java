/*
 * Unpacks interleaved subsampled blocks into full-resolution pixels that each hold three samples
 * plus the extra samples. Each input block holds pixelCount first-sample bytes, then one Cb and
 * one Cr byte, then one plane of pixelCount bytes per extra sample, and the block's Cb and Cr are
 * copied to every pixel in it. getPixelStride gives the block size, and getDataSize gives the
 * minimum input length, which transform checks before decoding.
 */
package com.belvovio.signature.internal.codec.subsampling;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.embedded.imaging.core.ms.System.StringHelper;

class InterleavedSubsampleDecoder extends ChromaSubsampler implements BufferCodec
{
	public InterleavedSubsampleDecoder(TiffOptions2 options, int width, int height)
	{
		super(options, width, height);
	}

	@Override
	public final byte[] transform(byte[] data)
	{
		byte[] output;
		int rgbaSamplesPerPixel;
		int inputStride;
		int outputStride;
		int pixelCount;

		rgbaSamplesPerPixel = 3;
		rgbaSamplesPerPixel += this.extraSamples;
		inputStride = rgbaSamplesPerPixel;
		pixelCount = this.horizontalSubsample * this.verticalSubsample;
		// This equals getPixelStride: with 2 by 2 factors and one extra sample a block is 4 * 2 +
		// 2 = 10 bytes, laid out as four first samples, Cb, Cr, then four extra samples.
		outputStride = pixelCount * (inputStride - 2) + 2;

		if (data == null)
		{
			throw new ArgumentNullException("data");
		}

		long requiredLength = getDataSize();
		if (data.length < requiredLength)
		{
			throw new CodedException(StringHelper.format("Invalid data buffer lenght {0}. Must be at least {1}",
				new Object[] { data.length, requiredLength }));
		}

		output = new byte[rgbaSamplesPerPixel * this.width * this.height];

		int inputPixelIndex = 0;
		int offset = pixelCount;
		int cbOffset = offset + 0;
		int crOffset = offset + 1;

		for (int row = 0; row < this.rows; row++)
		{
			for (int column = 0; column < this.columns; column++)
			{
				// Read at the block start, before inputPixelIndex advances through the pixels, so
				// the offsets pixelCount and pixelCount + 1 land on Cb and Cr.
				byte cb = data[inputPixelIndex + cbOffset];
				byte cr = data[inputPixelIndex + crOffset];

				for (int y = 0; y < this.verticalSubsample; y++)
				{
					for (int x = 0; x < this.horizontalSubsample; x++)
					{
						int imageX = column * this.horizontalSubsample + x;
						int imageY = row * this.verticalSubsample + y;
						int outputIndex = rgbaSamplesPerPixel * (imageX + this.width * imageY);

						output[outputIndex] = data[inputPixelIndex];
						output[outputIndex + 1] = cb;
						output[outputIndex + 2] = cr;

						for (int i = 0; i < this.extraSamples; i++)
						{
							// Pixel k of the block finds extra sample i at blockStart + pixelCount
							// + 2 + i * pixelCount + k, since inputPixelIndex already includes k.
							output[outputIndex + 3 + i] = data[inputPixelIndex + (1 + i) * pixelCount + 2];
						}

						inputPixelIndex++;
					}
				}

				// After the pixel loop inputPixelIndex sits on the Cb byte, and this skip moves it
				// past Cr and the extra planes to the next block.
				inputPixelIndex += outputStride - pixelCount;
			}
		}

		return output;
	}

	@Override
	public final int getPixelStride()
	{
		return this.horizontalSubsample * this.verticalSubsample * (1 + this.extraSamples) + 2;
	}

	@Override
	public final long getDataSize()
	{
		return this.columns * this.rows * getPixelStride();
	}
}
