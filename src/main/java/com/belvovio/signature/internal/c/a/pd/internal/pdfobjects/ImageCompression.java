package com.belvovio.signature.internal.c.a.pd.internal.pdfobjects;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
* Enumeration of image compression algorithms.
*/
public final class ImageCompression extends EnumBase
{
	/**
	* Automatically select the best fitting algorithm.
	*/
	public static final int AUTO = 0;

	/**
	* No compression at all.
	*/
	public static final int NONE = 1;

	/**
	* Run-length encoding.
	*/
	public static final int RLE = 2;

	/**
	* Flate encoding.
	*/
	public static final int FLATE = 3;

	/**
	* Baseline LZW encoding.
	*/
	public static final int LZW_BASELINE_PREDICTOR = 4;

	/**
	* Optimized LZW encoding.
	*/
	public static final int LZW_OPTIMIZED_PREDICTOR = 5;

	/**
	* JPEG encoding.
	*/
	public static final int JPEG = 6;

	/**
	* CCITT T3 encoding.
	*/
	public static final int CCITT3 = 7;

	/**
	* CCITT T4 encoding.
	*/
	public static final int CCITT4 = 8;

	static
	{
		register(new EnumDefinition(ImageCompression.class, Integer.class)
		{
			{
				addValue("Auto", 0L);
				addValue("None", 1L);
				addValue("Rle", 2L);
				addValue("Flate", 3L);
				addValue("LzwBaselinePredictor", 4L);
				addValue("LzwOptimizedPredictor", 5L);
				addValue("Jpeg", 6L);
				addValue("Ccitt3", 7L);
				addValue("Ccitt4", 8L);
			}
		});
	}

	/*private constructor*/	private ImageCompression()
	{
	}
}
