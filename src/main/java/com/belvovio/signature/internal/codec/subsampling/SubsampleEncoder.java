/*
 * Converts pixels of three bytes (first sample, Cb, Cr) into the subsampled blocks that
 * PlanarSubsampleDecoder reads back. Each block gets the first samples of its pixels in row order,
 * followed by the truncated averages of their Cb and Cr, and blocks are written in row-major block
 * order.
 */
package com.belvovio.signature.internal.codec.subsampling;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.embedded.imaging.core.ms.System.StringHelper;

class SubsampleEncoder extends ChromaSubsampler implements Transformer
{

	public SubsampleEncoder(TiffOptions2 options, int width, int height) {
		super(options, width, height);
	}

	@Override
	public final byte[] transform(byte[] data)
	{
		byte[] output;

		int rgbaSamplesPerPixel = 3;
		int maxDataLength;
		int outputStride;

		maxDataLength = this.width * this.height * rgbaSamplesPerPixel;
		outputStride = this.horizontalSubsample * this.verticalSubsample + 2;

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

		int inputIndex = 0;
		int outputPixelIndex = inputIndex;
		int blockCount;

		for (int row = 0; row < this.rows; row++)
		{
			for (int column = 0; column < this.columns; column++)
			{
				int tempCb = 0;
				int tempCr = 0;
				blockCount = 0;

				for (int y = 0; y < this.verticalSubsample; y++)
				{
					int imageY = row * this.verticalSubsample + y;

					// Rows and columns past the image edge end the loops early, so they add
					// neither a first sample nor a term to the averages.
					if (imageY >= this.height)
					{
						break;
					}

					for (int x = 0; x < this.horizontalSubsample; x++)
					{
						int imageX = column * this.horizontalSubsample + x;

						if (imageX >= this.width)
						{
							break;
						}

						inputIndex = rgbaSamplesPerPixel * (imageX + this.width * imageY);
						// First samples are written straight out in scan order within the block,
						// while the chroma values are only summed, as unsigned values in int
						// totals.
						output[outputPixelIndex++] = data[inputIndex];
						tempCb += data[inputIndex + 1] & 0xFF;
						tempCr += data[inputIndex + 2] & 0xFF;
						blockCount++;
					}
				}

				// The average truncates, so Cr values 100 and 103 in a 2 by 1 block give 101.
				byte cb = (byte) (tempCb / blockCount);
				byte cr = (byte) (tempCr / blockCount);

				output[outputPixelIndex++] = cb;
				output[outputPixelIndex++] = cr;
			}
		}
		return output;
	}

	/**
	 * Matches outputStride in transform, so 2 by 2 factors give 6 bytes per block.
	 */
	public final int getPixelStride()
	{
		return this.horizontalSubsample * this.verticalSubsample + 2;
	}
}
