package com.belvovio.signature.internal.tiff.validation2;

/// <summary>
/// Represents TIFF options validator.
/// </summary>
public interface TiffValidator
{
	/// <summary>
	/// Validates the TIFF options.
	/// </summary>
	/// <returns><c>true</c> if the TIFF options parameters are valid; otherwise <c>false</c> when <c>isRecursive</c> is set, else throws <see cref="CodedException"/>.</returns>
	/// <exception cref="CodedException" />
	boolean validate(boolean isRecursive);
}
