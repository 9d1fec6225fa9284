/*
 * Maps TIFF options to a layout code from 0 to 4 by checking photometric, compression, bits per
 * sample and, in the last case, samples per pixel and color map. The checks run in order and the
 * first match wins, and 0 means no listed layout applies.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffsupport;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.TiffOptions2;

public final class ImageLayoutClassifier
{
	public static int classify(TiffOptions2 options)
	{
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}

		// Every non-zero fill order gives 0 without looking at any other option.
		if (options.getFillOrder() == 0)
		{
			int photometric = options.getPhotometric();
			int compression = options.getCompression();
			int[] bitsPerSample = options.getBitsPerSample();

			if ((photometric == 0 || photometric == 1) && (compression == 1 || compression == 32773 || compression == 2))
			{
				// & 0xffff keeps only the low 16 bits, so a stored 65537 counts as 1. The length
				// check comes first, so an empty array never reaches the index.
				if (bitsPerSample.length == 1 && (bitsPerSample[0] & 0xffff) == 1)
				{
					return 1;
				}
			}

			// Compression 2 is allowed only in the 1-bit case above. For example, photometric 1,
			// compression 2 and bits {8} fails every check and gives 0.
			if ((photometric == 0 || photometric == 1) && (compression == 1 || compression == 32773))
			{
				if (bitsPerSample.length == 1 && ((bitsPerSample[0] & 0xffff) == 4 || (bitsPerSample[0] & 0xffff) == 8))
				{
					return 2;
				}
			}

			if (photometric == 3 && (compression == 1 || compression == 32773))
			{
				if (bitsPerSample.length == 1 && ((bitsPerSample[0] & 0xffff) == 4 || (bitsPerSample[0] & 0xffff) == 8))
				{
					return 3;
				}
			}

			if (photometric == 2 && (compression == 1 || compression == 32773))
			{
				// Needs at least three samples of 8 bits each, a samples-per-pixel value of at
				// least 3 in its low 16 bits, and no color map; extra samples beyond the third are
				// not checked.
				if (bitsPerSample.length >= 3 && ((bitsPerSample[0] & 0xffff) == 8) && ((bitsPerSample[1] & 0xffff) == 8) && ((bitsPerSample[2] & 0xffff) == 8) &&
						((options.getSamplesPerPixel() & 0xffff) >= 3) && options.getColorMap() == null)
				{
					return 4;
				}
			}
		}

		return 0;
	}

	private ImageLayoutClassifier()
	{
	}
}
