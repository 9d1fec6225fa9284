package com.belvovio.signature.internal.tiff.validation2;

import com.belvovio.signature.internal.imaging.engine.core.internal.enums.CodecType;
import com.belvovio.signature.internal.imaging.engine.core.internal.enums.PhotometricType;
import com.belvovio.signature.internal.shared.imaging.engine.internal.errors.CodedException;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiff.TiffOptions;
import com.belvovio.signature.internal.arrayutil.EnumHelper;
import com.belvovio.signature.internal.imaging.engine.core.internal.util.ErrorText;

/// <summary>
/// Validates the grayscale and color TIFF options.
/// </summary>
public class JpegBitsPerSampleValidator extends ValidatorBase implements TiffValidator
{
	/// <summary>
	/// Initializes a new instance of the <see cref="JpegBitsPerSampleValidator"/> class.
	/// </summary>
	/// <param name="options">The options.</param>
	public JpegBitsPerSampleValidator(TiffOptions options)
	{
		super(options);
	}

	/// <summary>
	/// Validates the TIFF options.
	/// </summary>
	/// <returns><c>true</c> if the TIFF options parameters are valid; otherwise <c>false</c> when <c>isRecursive</c> is set, else throws <see cref="CodedException"/>.</returns>
	/// <exception cref="CodedException" />
	@Override
	public boolean validate(boolean isRecursive)
	{
		// Only the JPEG compressions (6 and 7) get the extra check
		if (compression != 7 && compression != 6)
			return super.validate(isRecursive);

		// The images need a single sample with a bit depth from 2 to 8.
		if (bitsPerSample.length != 1
			|| (bitsPerSample[0] & 0xffff) < 2
			|| (bitsPerSample[0] & 0xffff) > 8)
		{
			// In recursive mode a failure here returns false without running the base checks.
			// Example: [2] and [8] pass, while [1], [12] or [8,8,8] fail. Values are taken as
			// unsigned 16-bit.
			if (isRecursive)
				return false;

			throw new CodedException(
				ErrorText.format("Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. The bits per sample should be [{3}-{4}]",
					new Object[]{formatArray(bitsPerSample), EnumHelper.enumCaption(PhotometricType.class, photometric),
					EnumHelper.enumCaption(CodecType.class, compression), Integer.valueOf(2), Integer.valueOf(8)}), 7);
		}

		// The base checks still run after this one. A single sample must therefore also pass the
		// base photometric and JPEG rules, which accept only MinIsBlack here because MinIsWhite
		// and Palette are refused for JPEG.
		return super.validate(isRecursive);
	}
}
