/*
 * Defines four compression method codes, 0 through 3, as short constants. A static initializer
 * registers their names and values with the Enum base, and the private constructor prevents
 * instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class CompressionMethod extends Enum
{
	/**
	 Raw image data.
	*/
	public static final short Raw = 0x0000;

	/**
	 RLE compression.
	*/
	public static final short RLE = 0x0001;

	/**
	 No prediction.
	*/
	public static final short ZipWithoutPrediction = 0x0002;

	/**
	 With prediction.
	*/
	public static final short ZipWithPrediction = 0x0003;
	
	static
	{
		register(new CompressionMethodValues());
	}

	/**
	 * Each name string passed to addConstant matches its field name exactly, so lookups by name
	 * and by value stay in step.
	 */
	private static final class CompressionMethodValues extends SimpleEnum
	{
		CompressionMethodValues()
		{
			super(CompressionMethod.class, Short.class);
			addConstant("Raw", Raw);
			addConstant("RLE", RLE);
			addConstant("ZipWithoutPrediction", ZipWithoutPrediction);
			addConstant("ZipWithPrediction", ZipWithPrediction);
		}
	}

	private CompressionMethod()
	{
	}
}
