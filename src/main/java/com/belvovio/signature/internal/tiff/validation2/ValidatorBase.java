package com.belvovio.signature.internal.tiff.validation2;

import com.belvovio.signature.internal.imaging.engine.core.internal.enums.CodecType;
import com.belvovio.signature.internal.imaging.engine.core.internal.enums.PhotometricType;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.imaging.engine.core.internal.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiff.TiffOptions;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.util.ErrorText;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.imaging.engine.core.internal.util.NumberFormatter;

/// <summary>
/// Represents default TIFF options validator.
/// </summary>
public class ValidatorBase implements TiffValidator
{
	/// <summary>
	/// The bits per sample.
	/// </summary>
	protected int[] bitsPerSample;
	
	/// <summary>
	/// The photometric.
	/// </summary>
	protected int photometric;
	
	/// <summary>
	/// The planar configuration.
	/// </summary>
	protected int planarConfig;
	
	/// <summary>
	/// The compression.
	/// </summary>
	protected int compression;

	/**
	 * Taken from the options' extra-samples flag.
	 */
	protected boolean unspecifiedData;

	/// <summary>
	/// Color map for palette images
	/// </summary>
	protected int[] colorMap;
	/**
	 * Kept so validate can read values that are not copied into fields: subsampling, image size,
	 * predictor, rows per strip, tiling and tile tags.
	 */
	protected TiffOptions options;

	/// <summary>
	/// Initializes a new instance of the <see cref="ValidatorBase"/> class.
	/// </summary>
	/// <param name="options">The options.</param>
	public ValidatorBase(TiffOptions options)
	{
		// Every field below is read from the options, so null must be rejected before the first
		// getter call.
		if (options == null)
		{
			throw new ArgumentNullException("options");
		}
		
		// The scalar fields are read once here, so later changes to the options do not reach them.
		// The values read through the options field in validate are fetched at validation time.
		bitsPerSample = options.getBitsPerSample();
		photometric = options.getPhotometric();
		planarConfig = options.getExtraSampleCount();
		compression = options.getCompression();
		colorMap = options.getColorMap();
		unspecifiedData = options.hasExtraSamples();
		
		this.options = options;
	}

	/// <summary>
	/// Validates the TIFF options.
	/// </summary>
	/// <returns><c>true</c> if the TIFF options parameters are valid; otherwise <c>false</c> when <c>isRecursive</c> is set, else throws <see cref="CodedException"/>.</returns>
	/// <exception cref="CodedException" />
	public boolean validate(boolean isRecursive)
	{
		// There are two stages: the photometric checks, then the compression checks. With
		// isRecursive false the first failure throws, so a returned value is true. With
		// isRecursive true most failures return false instead.
		boolean isValid = true;

		switch (photometric)
		{
			case 0: // MinIsWhite
			case 1: // MinIsBlack
				if (bitsPerSample.length != 1)
				{
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
				}
				break;
			case 2: // RGB
				if (bitsPerSample.length < 3)
				{
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException("The samples per pixel are invalid. Samples per pixels should be at least 3 for RGB images.", 5);
				}

				break;
			case 3: // Palette
				// One sample is required before the color map test, so bitsPerSample[0] exists
				// there.
				if (bitsPerSample.length != 1)
				{
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException("The palette TIFF images require samples per pixels to be equal 1.", 5);
				}
				else
				if (colorMap == null)
				{
					if (isRecursive)
					{
						isValid = false;
					}
					else
						throw new CodedException("The palette TIFF images require ColorMap to be defined. Use ColorMap or Palette property to specify the ColorMap.", 1);
				}
				else
				{
					// The color map holds 3 * 2^bitsPerSample entries
					int expectedColorMapLength = TypeHelper.toInt(3.0 * MathUtil.pow(2.0, bitsPerSample[0] & 0xffff), 14);
					// Example: 8 bits per sample gives 3 * 256 = 768 entries, and 4 bits gives 48.
					// The bit count is taken as unsigned 16-bit.
					if (colorMap.length != expectedColorMapLength)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException("The palette TIFF images require ColorMap length corresponding to the followign formula: 3 * (2**BitsPerSample).", 2);
					}
				}

				break;
			case 5: // Separated
				if (isRecursive)
					isValid = false;
				break;
			case 6: // YCbCr
				if (bitsPerSample.length != 3)
				{
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException("The samples per pixel are invalid. Samples per pixels should be at least 3 for YCbCr images.", 5);
				}
				else
				{
					// The subsampling constraints are not checked for the JPEG compressions (6 and 7)
					if (compression == 7 || compression == 6)
						break;

					// Subsampling values of 1, 2 and 4 are allowed for both directions,
					// the vertical one shall never be greater than the horizontal one
					int[] ycbcrSubsampling = options.getYCbCrSubsampling();
					// The modulo tests below divide by these factors, so this range check must
					// stay before them: it guarantees a divisor of 1, 2 or 4, never 0. Example:
					// [2, 1] passes, and [1, 2] fails because the vertical factor exceeds the
					// horizontal one.
					if (ycbcrSubsampling.length != 2
						|| ((ycbcrSubsampling[0] & 0xffff) != 1 && (ycbcrSubsampling[0] & 0xffff) != 2 && (ycbcrSubsampling[0] & 0xffff) != 4)
						|| ((ycbcrSubsampling[1] & 0xffff) != 1 && (ycbcrSubsampling[1] & 0xffff) != 2 && (ycbcrSubsampling[1] & 0xffff) != 4)
						|| (ycbcrSubsampling[1] & 0xffff) > (ycbcrSubsampling[0] & 0xffff))
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(
								ErrorText.format("Invalid image subsampling factors for chrominance components. YCbCrSubsampleHoriz ={0}, YCbCrSubsampleVert={1}",
									new Object[]{Integer.valueOf(ycbcrSubsampling[0]), Integer.valueOf(ycbcrSubsampling[1])}));
						// Each break here leaves the whole photometric switch. In recursive mode
						// the remaining YCbCr checks are skipped after the first failure.
						break;
					}

					// Image sizes are taken as unsigned 32-bit and factors as unsigned 16-bit.
					// Example: width 101 with horizontal factor 2 fails, and width 100 passes.
					int subsamplingX = ycbcrSubsampling[0];
					int subsamplingY = ycbcrSubsampling[1];

					// The image width and height must be integer multiples of the subsampling factors
					if (((options.getImageWidth() & 0xffffffffL) % (subsamplingX & 0xffff) & 0xffffffffL) != 0L)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(
								ErrorText.format("Invalid image width={0}. The image width must be integer multiples of YCbCrSubsampleHoriz={1}.",
									new Object[]{Long.valueOf(options.getImageWidth()), Integer.valueOf(subsamplingX)}));
						break;
					}

					if (((options.getImageLength() & 0xffffffffL) % (subsamplingY & 0xffff) & 0xffffffffL) != 0L)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(
								ErrorText.format("Invalid image height={0}. The image height must be integer multiples of YCbCrSubsampleVert={1}.",
									new Object[]{Long.valueOf(options.getImageLength()), Integer.valueOf(subsamplingY)}));
						break;
					}

					if (options.getPredictor() == 2)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException("The horizontal differencing isn't supported for YCbCr images.");
						break;
					}

					// RowsPerStrip must be an integer multiple of the vertical subsampling unless it is 0xFFFFFFFF
					long rowsPerStrip = options.getRowsPerStrip();
					// Example: a vertical factor of 2 accepts 16 rows per strip and rejects 15.
					// 4294967295, all ones in 32 bits, is accepted whatever the factor.
					if ((rowsPerStrip & 0xffffffffL) != 4294967295L && ((rowsPerStrip & 0xffffffffL) % (subsamplingY & 0xffff) & 0xffffffffL) != 0L)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(
								ErrorText.format("Invalid rows per strip value RowsPerStrip={0}. Rows per strip must be an integer multiple of YCbCrSubsampleVert = {1}",
									new Object[]{Long.valueOf(rowsPerStrip), Integer.valueOf(subsamplingY)}));
						break;
					}

					// Only None, LZW and Deflate compressions are accepted here
					if (compression != 1 && compression != 5 && compression != 32946)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(ErrorText.format("The compression {0} is not supported fro YCbCr images.",
								new Object[]{EnumHelper.enumCaption(CodecType.class, compression)}));
						break;
					}

					// Only the first element of the tile width and tile length tags (322, 323) is
					// used, taken as unsigned 16-bit.
					if (options.isTiled())
					{
						// The tile sizes must be integer multiples of the subsampling factors
						int tileWidth = TypeHelper.cast(options.getTag(322).getValue(), int[].class)[0];
						if ((tileWidth & 0xffff) % (subsamplingX & 0xffff) != 0)
						{
							if (isRecursive)
								isValid = false;
							else
								throw new CodedException(
									ErrorText.format("Invalid image tile width={0}. The image tile width must be integer multiples of YCbCrSubsampleHoriz={1}.",
										new Object[]{Integer.valueOf(tileWidth), Integer.valueOf(subsamplingX)}));
							break;
						}

						int tileHeight = TypeHelper.cast(options.getTag(323).getValue(), int[].class)[0];
						if ((tileHeight & 0xffff) % (subsamplingY & 0xffff) != 0)
						{
							if (isRecursive)
								isValid = false;
							else
								throw new CodedException(
									ErrorText.format("Invalid image tile height={0}. The image tile height must be integer multiples of YCbCrSubsampleVert={1}.",
										new Object[]{Integer.valueOf(tileHeight), Integer.valueOf(subsamplingY)}));
							break;
						}
					}
				}

				break;
			default:
				if (isRecursive)
					isValid = false;
				else
					throw new CodedException(
						ErrorText.format("The Photometric={0} format is not supported at the moment.",
							new Object[]{EnumHelper.enumCaption(PhotometricType.class, photometric)}));
				break;
		}

		// Compression is checked only after the photometric stage passed. In recursive mode a
		// photometric failure returns false without running these checks.
		if (isValid)
		{
			switch (compression)
			{
				case 1: // None
				case 5: // LZW
				case 8: // Deflate
				case 32773: // PackBits
				case 32946: // Deflate
					break;
				// The sample count is tested first, so the later bitsPerSample[0] read is within
				// bounds.
				case 2: // CCITT RLE
				case 3: // CCITT Fax3
				case 4: // CCITT Fax4
				case 32771: // CCITT RLEW
					// The bi-level images only use 1 sample per pixel
					if (bitsPerSample.length != 1)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(
								ErrorText.format("For compression {0} expected 1 sample per pixel.",
									new Object[]{EnumHelper.enumCaption(CodecType.class, compression)}), 3);
						break;
					}

					// The bi-level images could use only MinIsWhite or MinIsBlack photometric flag
					if (photometric != 1 // MinIsBlack
						&& photometric != 0 // MinIsWhite
						)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(
								ErrorText.format("For compression {0} the photometric should be MinIsWhite or MinIsBlack only.",
									new Object[]{EnumHelper.enumCaption(CodecType.class, compression)}), 4);
						break;
					}

					// The bi-level images must be 1 bit per sample only.
					if ((bitsPerSample[0] & 0xffff) != 1)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(
								ErrorText.format("For compression {0} expected 1 bit per sample.",
									new Object[]{EnumHelper.enumCaption(CodecType.class, compression)}), 3);
						break;
					}

					break;
				case 6: // Old-style JPEG
				case 7: // JPEG
					// JPEG compression could use MinIsBlack, RGB or YCbCr photometric flags.
					if (photometric != 1 // MinIsBlack
						&& photometric != 2 // RGB
						&& photometric != 6 // YCbCr
						)
					{
						if (isRecursive)
							isValid = false;
						else
							throw new CodedException(
								ErrorText.format("For compression {0} the photometric should be MinIsBlack, RGB or YCbCr only.",
									new Object[]{EnumHelper.enumCaption(CodecType.class, compression)}), 4);
						break;
					}

					if (unspecifiedData && planarConfig == 0)
					{
						throw new CodedException(
							ErrorText.format("The unspecified data is not supported by {0} compression",
								new Object[]{EnumHelper.enumCaption(CodecType.class, compression)}), 6);
					}

					break;
				default:
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException(
							ErrorText.format("The compression {0} is not supported at the moment.",
								new Object[]{EnumHelper.enumCaption(CodecType.class, compression)}));
					break;
			}
		}

		return isValid;
	}

	/**
	 * Example: {8, 8, 8} gives "[8,8,8]". At least one element is expected, since the last
	 * appended character is overwritten by the closing bracket.
	 */
	public static String formatArray(int[] bits)
	{
		StringBuilderHelper strings = new StringBuilderHelper("[");
		for (int num : bits)
		{
			strings.append(NumberFormatter.format(num, "G"));
			strings.append(',');
		}

		// Replace the trailing comma by the closing bracket
		strings.setCharAt(strings.getLength() - 1, ']');
		return strings.toString();
	}
}
