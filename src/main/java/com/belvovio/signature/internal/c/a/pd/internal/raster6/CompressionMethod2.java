package com.belvovio.signature.internal.c.a.pd.internal.raster6;

/**
 * Compression method enumeration.
 *
 */
public enum CompressionMethod2
{
	/**
	 * No compression.
	 */
	UNENCODED, 
	/**
	 * Run length compression.
	 */
	RUN_LENGTH, 
	/**
	 * TIFF compression algorithm.
	 */
	TIFF, 
	/**
	 * Delta row PCL5 compression algorithm.
	 */
	DELTA_ROW, 
	/**
	 * Empty row compression.
	 */
	EMPTY_ROW, 
	/**
	 * Adaptive compression.
	 */
	ADAPTIVE, 
	/**
	 * Duplicated row data in PCL5 compression.
	 */
	DUPLICATE_ROW, 
	/**
	 * JPEG compression.
	 */
	JPEG, 
	/**
	 * No compression (additional for PCL6).
	 */
	PCL6_UNENCODED,
	/**
	 * Run length compression (additional for PCL6).
	 */
	PCL6_RUN_LENGTH, 
	/**
	 * Delta row PCL6 compression.
	 */
	PCL6_DELTA_ROW;

	/**
	 * Returns the copy of compression values.
	 * 
	 * @return Array with copy of compression method type values.
	 */
	public static CompressionMethod2[] copyValues()
	{
		// Callers index this array by ordinal, so the declaration order of the constants is part
		// of the encoding.
		return CompressionMethod2.values().clone();
	}

	/**
	 * Returns the compression method type value for the given string. The string must match
	 * exactly an identifier used to declare an enum constant in this type.
	 * 
	 * @param name
	 *            Compression method type name
	 * @return Compression method type for the provided name.
	 */
	public static CompressionMethod2 fromName(String name)
	{
		// Throws IllegalArgumentException for a name that does not match exactly, and
		// NullPointerException for null.
		return Enum.valueOf(CompressionMethod2.class, name);
	}

	/**
	 * Returns the compression method type value for the given integer code.
	 * 
	 * @param code
	 *            Compression method type code.
	 * @return Compression method type for a provided code.
	 * @throws IllegalArgumentException
	 *             Thrown if code value is out of range.
	 */
	public static CompressionMethod2 fromCode(int code)
	{
		// PCL6 codes are not ordinals. Code 1 maps to PCL6_RUN_LENGTH (ordinal 9), and code 2 is
		// JPEG, not TIFF.
		switch(code)
		{
			case 0:
				return PCL6_UNENCODED;
			case 1:
				return PCL6_RUN_LENGTH;
			case 2:
				return JPEG;
			case 3:
				return PCL6_DELTA_ROW;
			default:
				throw new IllegalArgumentException("Only 0 - 3 compression method values are supported, but it is " + code);
		}
	}
}
