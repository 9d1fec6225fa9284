/*
 * Unpacks subsampled blocks that have no extra samples into pixels of three bytes each: the
 * pixel's own first-sample byte, then the Cb and Cr it shares with its block. Each block holds
 * pixelCount first-sample bytes followed by Cb and Cr, blocks arrive in row-major block order, and
 * getDataSize gives the minimum input length that transform accepts.
 */
package com.belvovio.signature.internal.codec.subsampling;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.embedded.imaging.core.ms.System.StringHelper;

class PlanarSubsampleDecoder extends ChromaSubsampler implements BufferCodec
{

	public PlanarSubsampleDecoder(TiffOptions2 options, int width, int height) {
		super(options, width,height);
	}

	@Override
	public final byte[] transform(byte[] data)
	{
		byte[] output;
		int rgbaSamplesPerPixel;
		int outputStride;
		int pixelCount;

		rgbaSamplesPerPixel = 3;
		pixelCount = this.horizontalSubsample * this.verticalSubsample;
		outputStride = pixelCount + 2;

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
		int outputPixelIndex = 0;
		int offset = pixelCount;
		int cbOffset = offset + 0;
		int crOffset = offset + 1;

		for (int row = 0; row < this.rows; row++)
		{
			for (int column = 0; column < this.columns; column++)
			{
				// outputPixelIndex is the read position in data here; at the block start, Cb and
				// Cr sit pixelCount and pixelCount + 1 bytes ahead.
				byte cb = data[outputPixelIndex + cbOffset];
				byte cr = data[outputPixelIndex + crOffset];

				for (int y = 0; y < this.verticalSubsample; y++)
				{
					for (int x = 0; x < this.horizontalSubsample; x++)
					{
						int imageX = column * this.horizontalSubsample + x;
						int imageY = row * this.verticalSubsample + y;
						int outputIndex = rgbaSamplesPerPixel * (imageX + this.width * imageY);

						output[outputIndex] = data[outputPixelIndex++];
						output[outputIndex + 1] = cb;
						output[outputIndex + 2] = cr;
					}
				}

				// Moves from the Cb byte to the start of the next block, for example from offset 4
				// to offset 6 with 2 by 2 factors.
				outputPixelIndex += outputStride - pixelCount;
			}
		}

		return output;
	}

	@Override
	public final int getPixelStride()
	{
		// Bytes per block, so 2 by 1 factors give 4.
		return this.horizontalSubsample * this.verticalSubsample + 2;
	}

	@Override
	public final long getDataSize()
	{
		return this.columns * this.rows * getPixelStride();
	}
}
