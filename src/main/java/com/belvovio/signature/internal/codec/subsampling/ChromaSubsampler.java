/*
 * Splits an image into blocks of horizontalSubsample by verticalSubsample pixels and converts
 * between full-resolution samples and one value per block. The constructor reads the subsampling
 * factors and the extra-sample count from the TIFF options and requires the image to divide evenly
 * into blocks; the subclasses share these fields. expand and subsample work on a single plane of
 * one byte per pixel. create and createInterleaved pick an encoder or a decoder subclass from the
 * photometric value, the compression code and the extra-sample count, and those subclasses store
 * each block as its first-sample bytes, then Cb and Cr, then any extra-sample planes.
 */
package com.belvovio.signature.internal.codec.subsampling;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.errors3.CodedException;
import com.belvovio.signature.internal.c.a.s.internal.l7.TiffOptions2;
import com.belvovio.signature.internal.tiff.values2.ShortArrayValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.embedded.imaging.core.ms.System.StringHelper;

/**
 * Implements logic of chroma subsampling for the YCbCr and CIE L*a*b* color spaces.
 */
public class ChromaSubsampler
{
	/**
	 * Block width and height in pixels, read from the first and second YCbCrSubsampling entries as
	 * unsigned 16-bit values; the constructor rejects zero.
	 */
	protected final int horizontalSubsample;
	protected final int verticalSubsample;

	protected final int width;
	protected final int height;

	/**
	 * Block columns and rows; because the constructor requires exact divisibility these equal
	 * width / horizontalSubsample and height / verticalSubsample, so 640 by 480 with factors 2 and
	 * 2 gives 320 by 240.
	 */
	protected final int columns;
	protected final int rows;
	/**
	 * Number of values in tag 338; subclasses use it to size their interleaved layouts.
	 */
	protected final int extraSamples;

	public ChromaSubsampler(TiffOptions2 options)
	{

		// Width and height from the options are narrowed to int before validation.
		this(options, (int) options.getImageWidth(), (int) options.getImageHeight());
	}

	public ChromaSubsampler(TiffOptions2 options, int width, int height)
	{
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}
		// photometric 6 is YCbCr, 8 is CIE L*a*b*
		if (options.getPhotometric() != 6 && options.getPhotometric() != 8)
		{
			throw new CodedException("Invalid photometric. The subsampling are supported only for YCbCr and CEI L*a*b color spaces.");
		}
		this.width = width;
		this.height = height;

		// Masking with 0xffff reads the factor as unsigned, so a stored short never yields a
		// negative factor.
		this.horizontalSubsample = options.getYCbCrSubsampling()[0] & 0xffff;
		this.verticalSubsample = options.getYCbCrSubsampling()[1] & 0xffff;

		// Zero factors are rejected here, before the modulo checks below would divide by them.
		if (this.horizontalSubsample == 0 || this.verticalSubsample == 0)
		{
			throw new CodedException(StringHelper.format(
				"Invalid YCbCr subsampling factors YCbCrSubsampleHoriz={0}, YCbCrSubsampleVert={1}. The factors must be positive.",
				new Object[] {this.horizontalSubsample, this.verticalSubsample}));
		}

		// Partial blocks are not accepted, so a width of 10 with a factor of 4 throws.
		if (this.width % this.horizontalSubsample != 0)
		{
			throw new CodedException(StringHelper.format(
				"Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1} factor.",
				new Object[] {this.width, this.horizontalSubsample}));
		}

		if (this.height % this.verticalSubsample != 0)
		{
			throw new CodedException(StringHelper.format(
				"Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1} factor.",
				new Object[] {this.height, this.verticalSubsample}));
		}

		this.extraSamples = getExtraSampleCount(options);

		this.columns = (this.width + this.horizontalSubsample - 1) / this.horizontalSubsample;
		this.rows = (this.height + this.verticalSubsample - 1) / this.verticalSubsample;
	}

	/**
	 * Copies each block's single byte to every pixel of that block in a width by height plane,
	 * reading data in block row-major order; with 2 by 2 factors, data[0] fills pixels (0,0),
	 * (1,0), (0,1) and (1,1).
	 */
	public final byte[] expand(byte[] data)
	{
		byte[] output;

		if (data == null)
		{
			throw new ArgumentNullException("data");
		}

		// Only the first columns * rows bytes are read, so a longer buffer is accepted.
		if (data.length < this.columns * this.rows)
		{
			throw new CodedException(StringHelper.format("Invalid data buffer lenght {0}. Must be at least {1}",
				new Object[] {data.length, this.columns * this.rows}));
		}

		output = new byte[this.width * this.height];
		int outputPixelIndex = 0;


		for (int row = 0; row < this.rows; row++)
		{
			for (int column = 0; column < this.columns; column++)
			{
				byte value = data[outputPixelIndex];
				for (int y = 0; y < this.verticalSubsample; y++)
				{
					for (int x = 0; x < this.horizontalSubsample; x++)
					{
						int imageX = column * this.horizontalSubsample + x;
						int imageY = row * this.verticalSubsample + y;
						int outputIndex = (imageX + this.width * imageY);

						output[outputIndex] = value;
					}
				}

				outputPixelIndex++;
			}
		}

		return output;
	}

	/**
	 * Averages each block of a one-byte-per-pixel plane into one byte, reading samples as unsigned
	 * and truncating the quotient; a 2 by 1 block holding 200 and 201 gives 200.
	 */
	public final byte[] subsample(byte[] data)
	{
		byte[] output;
		int maxDataLength;

		maxDataLength = this.width * this.height;

		if (data == null)
		{
			throw new ArgumentNullException("data");
		}

		if (data.length < maxDataLength)
		{
			throw new CodedException(StringHelper.format("Invalid data buffer lenght {0}. Must be at least {1}",
				new Object[] {data.length, maxDataLength}));
		}

		output = new byte[this.columns * this.rows];

		int outputPixelIndex = 0;

		int blockCount;

		for (int row = 0; row < this.rows; row++)
		{
			for (int column = 0; column < this.columns; column++)
			{
				short tempChannel = 0;
				blockCount = 0;

				for (int y = 0; y < this.verticalSubsample; y++)
				{
					for (int x = 0; x < this.horizontalSubsample; x++)
					{
						int imageX = column * this.horizontalSubsample + x;
						int imageY = row * this.verticalSubsample + y;
						int inputIndex = (imageX + this.width * imageY);
						tempChannel += (short) (data[inputIndex] & 0xFF);
						blockCount++;
					}
				}

				byte channel = (byte) (tempChannel / blockCount);

				output[outputPixelIndex++] = channel;
			}
		}
		return output;
	}

	public final int getBlockCount()
	{
		return columns * rows;
	}

	/**
	 * Returns an encoder only for photometric 6 with a compression code other than 6 or 7, and
	 * picks the interleaved one when tag 338 lists extra samples; every other case gets
	 * IdentityCodec, whose constructor applies the same validation.
	 */
	public static Transformer create(TiffOptions2 options, int width, int height)
	{
		if (options.getPhotometric() == 6 && options.getCompression() != 7 &&
			options.getCompression() != 6)
		{
			int extraSamples = ChromaSubsampler.getExtraSampleCount(options);
			return extraSamples > 0 ? new InterleavedSubsampleEncoder(options, width, height) : new SubsampleEncoder(options, width, height);
		}

		return new IdentityCodec(options);
	}

	/**
	 * Decoder counterpart of create with the same selection rule; IdentityPixelCodec is built from
	 * the width and height in the options, not from the arguments.
	 */
	public static BufferCodec createInterleaved(TiffOptions2 options, int width, int height)
	{
		if (options.getPhotometric() == 6 && options.getCompression() != 7 &&
			options.getCompression() != 6)
		{
			int extraSamples = ChromaSubsampler.getExtraSampleCount(options);
			return extraSamples > 0 ? new InterleavedSubsampleDecoder(options, width, height) : new PlanarSubsampleDecoder(options, width, height);
		}

		return new IdentityPixelCodec(options);
	}

	/**
	 * Counts the values of tag 338 when it holds a ShortArrayValue; a missing tag, another value
	 * type, or a null or empty array gives 0.
	 */
	public static int getExtraSampleCount(TiffOptions2 options)
	{
		ShortArrayValue samples = TypeHelper.tryCast(options.getTag(338), ShortArrayValue.class);

		return (samples != null && samples.getValues() != null) ? samples.getValues().length > 0 ? samples.getValues().length : 0 : 0;
	}
}
