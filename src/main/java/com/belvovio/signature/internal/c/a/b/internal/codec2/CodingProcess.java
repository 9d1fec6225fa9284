/*
 * Int constants naming the JPEG coding process. The static block registers each value with
 * EnumBase under a display name, so a value can be matched to its name.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class CodingProcess extends EnumBase
{
	/**
	* Baseline DCT encoding.
	*/
	public static final int baseline = 0;
	/**
	* Progressive DCT encoding.
	*/
	public static final int progressive = 1;
	/**
	* Lossless coding.
	*/
	public static final int lossless = 2;
	/**
	* JPEG LS coding (not DCT).
	*/
	public static final int jpegLs = 3;

	static 
	{
		EnumBase.register(new EnumBase.ValueEnumInfo(CodingProcess.class, Integer.class) 
		{
			{
				addValue("Baseline", 0L);
				addValue("Progressive", 1L);
				addValue("Lossless", 2L);
				addValue("JpegLs", 3L);
			}
		});
	}
	
	/**
	 * Private constructor: the class only holds constants.
	 */
	private CodingProcess() 
	{
	}
}
