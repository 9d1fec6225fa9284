/*
 * Checks that a TIFF options set keeps to the Baseline rules, pairing each photometric value with
 * the sample counts, bit depths and compressions it allows. The constructor copies the fields
 * through ValidatorBase and then rejects any layout mode other than 0. validate switches on
 * photometric, checks samples per pixel and then bit depth, and only then checks compression. The
 * first failure either throws a CodedException with a numeric code or, when isRecursive is set,
 * turns the result to false.
 */
package com.belvovio.signature.internal.tiff.validation2;

import com.belvovio.signature.internal.imaging.engine.core.internal.enums.CodecType;
import com.belvovio.signature.internal.imaging.engine.core.internal.enums.PhotometricType;
import com.belvovio.signature.internal.imaging.engine.core.internal.enums.TiffFileStandard;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiff.TiffOptions;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.util.ErrorText;

/// <summary>
/// Validates TIFF options with respect to TIFF Baseline 6.0 standard.
/// </summary>
public class BaselinePhotometricValidator extends ValidatorBase implements TiffValidator
{
	/// <summary>
	/// Initializes a new instance of the <see cref="BaselinePhotometricValidator"/> class.
	/// </summary>
	/// <param name="options">The options.</param>
	public BaselinePhotometricValidator(TiffOptions options)
	{
		// ValidatorBase rejects null options and fills bitsPerSample, photometric and compression
		// before the layout check reads options.
		super(options);
		int layoutMode = options.getLayoutMode();
		// Any layout mode other than 0 fails at construction, so validate is never reached for
		// such options.
		if (layoutMode != 0)
			throw new CodedException(ErrorText.format("Invalid photometric validator for {0} TIFF file standard.",
				new Object[]{EnumHelper.enumCaption(TiffFileStandard.class, layoutMode)}));
	}

	/// <summary>
	/// Validates the TIFF options.
	/// </summary>
	/// <returns><c>true</c> if the TIFF options parameters are valid; otherwise <c>false</c> when <c>isRecursive</c> is set, else throws <see cref="CodedException"/>.</returns>
	/// <exception cref="CodedException" />
	@Override
	public boolean validate(boolean isRecursive)
	{
		// Stays true unless a branch fails while isRecursive is set; with isRecursive clear, every
		// failure throws instead.
		boolean isValid = true;

		// super.validate is not called, so ValidatorBase's color map and compression table checks
		// do not run here.
		switch (this.photometric)
		{
			case 0: // MinIsWhite
			case 1: // MinIsBlack
				// The array length is the samples-per-pixel count, and only a single sample is
				// accepted.
				if (bitsPerSample.length != 1)
				{
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException("The MinIsWhite or MinIsBlack photometric for TIFF images require samples per pixels to be equal 1.", 5);
				}
				else
				if ((bitsPerSample[0] & 0xffff) == 1)
				{
					// Compressions allowed for bi-level images
					switch (compression)
					{
						// A 1-bit sample, read as unsigned 16-bit through the 0xffff mask, accepts
						// only compressions 1, 32773 and 2 (None, PackBits, CCITT RLE).
						case 1:
						case 32773:
						case 2:
							break;
						default:
							// Error code 4 marks a compression that does not fit the photometric
							// and bit depth.
							if (isRecursive)
								isValid = false;
							else
								throw new CodedException(
									ErrorText.format(
										"Invalid compression {0} for bi-level images. The bi-level images with MinIsWhite or MinIsBlack photometric could only support three compression schemes: {1}, {2} or {3}.",
										new Object[]{EnumHelper.enumCaption(CodecType.class, compression), EnumHelper.enumCaption(CodecType.class, 1L),
										EnumHelper.enumCaption(CodecType.class, 2L), EnumHelper.enumCaption(CodecType.class, 32773L)}), 4);
							break;
					}
				}
				else
				if ((bitsPerSample[0] & 0xffff) == 4 || (bitsPerSample[0] & 0xffff) == 8)
				{
					// Compressions allowed for grayscale images
					switch (compression)
					{
						// Grayscale depths of 4 or 8 bits drop compression 2. For example, {8}
						// with compression 2 lands in default and fails with code 4.
						case 1:
						case 32773:
							break;
						default:
							if (isRecursive)
								isValid = false;
							else
								throw new CodedException(
									ErrorText.format(
										"Invalid compression {0} for grayscale images. The grayscale images with MinIsWhite or MinIsBlack photometric could only support two compression schemes: {1} or {2}.",
										new Object[]{EnumHelper.enumCaption(CodecType.class, compression), EnumHelper.enumCaption(CodecType.class, 1L),
										EnumHelper.enumCaption(CodecType.class, 32773L)}), 4);
							break;
					}
				}
				else
				{
					// Any other depth fails with code 7. For example, {2} or {16} ends here.
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException(
							ErrorText.format("For photometric {0} expected 1, {1} or {2} bit per sample values.",
								new Object[]{EnumHelper.enumCaption(PhotometricType.class, this.photometric), Integer.valueOf(4), Integer.valueOf(8)}), 7);
				}

				break;
			case 2: // RGB
				// Only the first three samples are tested below. For example, {8,8,8,16} still
				// passes the depth test and goes on to the compression check.
				if (bitsPerSample.length < 3)
				{
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException("The RGB full color images with RGB photometric require 3 or more samples per pixels.", 5);
				}
				else
				if ((bitsPerSample[0] & 0xffff) == 8 && (bitsPerSample[1] & 0xffff) == 8 && (bitsPerSample[2] & 0xffff) == 8)
				{
					// For example, {8,8,8} with compression 32773 is accepted, while the same
					// depths with compression 5 fail with code 4.
					switch (compression)
					{
						case 1:
						case 32773:
							break;
						default:
							if (isRecursive)
								isValid = false;
							else
								throw new CodedException(
									ErrorText.format(
										"Invalid compression {0} for RGB full color images. The RGB full color images with RGB photometric could only support two compression schemes: {1} or {2}.",
										new Object[]{EnumHelper.enumCaption(CodecType.class, compression), EnumHelper.enumCaption(CodecType.class, 1L),
										EnumHelper.enumCaption(CodecType.class, 32773L)}), 4);
							break;
					}
				}
				else
				{
					// Mixed or non-8 depths such as {8,8,16} or {4,4,4} fail with code 7.
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException(
							ErrorText.format("Invalid bits per sample values for RGB full color images. For photometric {0} expected [{1}, {1}, {1}] bit per sample values.",
								new Object[]{EnumHelper.enumCaption(PhotometricType.class, this.photometric), Integer.valueOf(8)}), 7);
				}

				break;
			case 3: // Palette
				// Only the sample count and depth are checked for palette images; this method does
				// not look at the color map.
				if (bitsPerSample.length != 1)
				{
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException("The palette-color images with Palette photometric require samples per pixels to be equal 1.", 5);
				}
				else
				if ((bitsPerSample[0] & 0xffff) == 4 || (bitsPerSample[0] & 0xffff) == 8)
				{
					switch (compression)
					{
						case 1:
						case 32773:
							break;
						default:
							if (isRecursive)
								isValid = false;
							else
								throw new CodedException(
									ErrorText.format(
										"Invalid compression {0} for palette-color images. The palette-color images with Palette photometric could only support two compression schemes: {1} or {2}.",
										new Object[]{EnumHelper.enumCaption(CodecType.class, compression), EnumHelper.enumCaption(CodecType.class, 1L),
										EnumHelper.enumCaption(CodecType.class, 32773L)}), 4);
							break;
					}
				}
				else
				{
					// Depths other than 4 or 8, such as {1} or {2}, fail with code 7.
					if (isRecursive)
						isValid = false;
					else
						throw new CodedException(
							ErrorText.format("Invalid bits per sample values for palette-color images. For photometric {0} expected {1} or {2} bit per sample values.",
								new Object[]{EnumHelper.enumCaption(PhotometricType.class, photometric), Integer.valueOf(4), Integer.valueOf(8)}), 7);
				}

				break;
			default:
				// Photometric values outside 0 to 3, for example 6, fail with code 8. The message
				// lists the depths through formatArray, for example "[8,8,8]".
				if (isRecursive)
					isValid = false;
				else
					throw new CodedException(
						ErrorText.format(
							"The TIFF options parameters: photometric {0}, compression {1}, bits per sample {2} don't conform to TIFF Baseline 6.0 standard.",
							new Object[]{EnumHelper.enumCaption(PhotometricType.class, photometric), EnumHelper.enumCaption(CodecType.class, compression),
							formatArray(bitsPerSample)}), 8);
				break;
		}

		// Only false in recursive mode, since every failure path without isRecursive has already
		// thrown.
		return isValid;
	}
}
