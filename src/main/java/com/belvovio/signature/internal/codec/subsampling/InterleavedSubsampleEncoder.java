/*
 * Packs full-resolution interleaved pixels, each holding three samples plus the extra samples,
 * into the block layout that InterleavedSubsampleDecoder reads. For each block it first averages
 * the second and third samples as Cb and Cr. It then copies each pixel's first sample and extra
 * samples into place and writes the two averages after the run of first samples. Blocks are
 * written in row-major block order with a fixed stride of pixelCount * (1 + extraSamples) + 2
 * bytes.
 */
package com.belvovio.signature.internal.codec.subsampling;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.embedded.imaging.core.ms.System.StringHelper;

class InterleavedSubsampleEncoder extends ChromaSubsampler implements Transformer
{
	public InterleavedSubsampleEncoder(TiffOptions2 options, int width, int height)
	{
		super(options, width, height);
	}

	@Override
	public final byte[] transform(byte[] data)
	{
		byte[] output;

		int rgbaSamplesPerPixel = 3;
		int maxDataLength;
		int inputStride;
		int outputStride;
		int pixelCount;

		rgbaSamplesPerPixel += this.extraSamples;
		maxDataLength = this.width * this.height * rgbaSamplesPerPixel;

		inputStride = rgbaSamplesPerPixel;
		pixelCount = this.horizontalSubsample * this.verticalSubsample;
		outputStride = pixelCount * (1 + this.extraSamples) + 2;

		if (data == null)
		{
			throw new ArgumentNullException("data");
		}

		if (data.length < maxDataLength)
		{
			throw new CodedException(StringHelper.format("Invalid data buffer lenght {0}. Must be at least {1}",
				new Object[] { data.length, maxDataLength }));
		}

		output = new byte[outputStride * this.columns * this.rows];

		int outputPixelIndex = 0;


		for (int row = 0; row < this.rows; row++)
		{
			for (int column = 0; column < this.columns; column++)
			{
				short tempCb = 0;
				short tempCr = 0;
				short blockCount = 0;
				for (int y = 0; y < this.verticalSubsample; y++)
				{
					for (int x = 0; x < this.horizontalSubsample; x++)
					{
						int imageX = column * this.horizontalSubsample + x;
						int imageY = row * this.verticalSubsample + y;

						// Pixels beyond the image edge count toward neither the sums nor
						// blockCount.
						if (imageY >= this.height || imageX >= this.width)
						{
							continue;
						}

						blockCount++;
						int inputIndex = inputStride * (imageX + this.width * imageY);
						tempCb += (short) (data[inputIndex + 1] & 0xFF);
						tempCr += (short) (data[inputIndex + 2] & 0xFF);
					}
				}

				// Integer division truncates, so Cb samples 10, 11, 12 and 13 sum to 46 and give
				// 11.
				byte cb = (byte) (tempCb / blockCount);
				byte cr = (byte) (tempCr / blockCount);

				for (int y = 0; y < this.verticalSubsample; y++)
				{
					for (int x = 0; x < this.horizontalSubsample; x++)
					{
						int imageX = column * this.horizontalSubsample + x;
						int imageY = row * this.verticalSubsample + y;

						int inputIndex = inputStride * (imageX + this.width * imageY);
						output[outputPixelIndex] = data[inputIndex];

						for (int i = 0; i < this.extraSamples; i++)
						{
							// Extra sample i of the k-th pixel goes to plane i, which starts
							// pixelCount + 2 + i * pixelCount bytes after the block start.
							output[outputPixelIndex + (1 + i) * pixelCount + 2] = data[inputIndex + 3 + i];
						}

						outputPixelIndex++;
					}
				}

				// outputPixelIndex now points just past the run of first samples, so Cb and Cr
				// land there; the final skip steps over the extra planes already filled above.
				output[outputPixelIndex++] = cb;
				output[outputPixelIndex++] = cr;
				outputPixelIndex += this.extraSamples * pixelCount;
			}
		}
		return output;
	}

	/**
	 * The same block size as outputStride in transform.
	 */
	public final int getPixelStride()
	{
		return this.horizontalSubsample * this.verticalSubsample * (1 + this.extraSamples) + 2;
	}
}
