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
public class ColorBitsPerSampleValidator extends ValidatorBase implements TiffValidator
{
	/// <summary>
	/// Initializes a new instance of the <see cref="ColorBitsPerSampleValidator"/> class.
	/// </summary>
	/// <param name="options">The options.</param>
	public ColorBitsPerSampleValidator(TiffOptions options)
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

		// The color images could have a bit depth 8, 7, 6, 5, 4, 3 or 2 per component.
		if (bitsPerSample.length != 3
			|| (bitsPerSample[0] != bitsPerSample[1])
			|| (bitsPerSample[0] != bitsPerSample[2])
			|| (bitsPerSample[0] & 0xffff) < 2
			|| (bitsPerSample[0] & 0xffff) > 8)
		{
			// In recursive mode a failure returns false without the base checks. Example: [4,4,4]
			// passes, while [8,8,4] or [1,1,1] fail with code 5.
			if (isRecursive)
				return false;

			throw new CodedException(
				ErrorText.format(ErrorText.concat(new String[]{"Invalid bits per sample combination {0} for Photometric={1} and Compression={2}. ",
					"The bits per sample should be [8,8,8], [7,7,7], [6,6,6], [5,5,5], [4,4,4], [3,3,3] or [2,2,2]"}),
					new Object[]{formatArray(bitsPerSample),
					EnumHelper.enumCaption(PhotometricType.class, photometric), EnumHelper.enumCaption(CodecType.class, compression)}),
				5);
		}

		// The base checks run afterwards. With three samples only RGB or YCbCr photometric can
		// pass, because MinIsBlack, MinIsWhite and Palette there need exactly one sample.
		return super.validate(isRecursive);
	}
}
