/*
 * Defines five int color mode codes, 0 through 4, and registers their names and values with the
 * Enum base in a static initializer. The private constructor prevents instances, so the class
 * serves only as a holder of these codes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * The SvgColorMode enumeration.
 * 
 */
public final class SvgColorMode extends Enum
{
	/**
	 * Grayscale.
	 * 
	 */
	public static final int Grayscale = 0x00000000;

	/**
	 * YCbCr.
	 * 
	 */
	public static final int YCbCr = 0x00000001;

	/**
	 * CMYK.
	 * 
	 */
	public static final int Cmyk = 0x00000002;

	/**
	 * YCCK.
	 * 
	 */
	public static final int Ycck = 0x00000003;

	/**
	 * RGB.
	 * 
	 */
	public static final int Rgb = 0x00000004;
	
	static
	{
		register(new SvgColorModeValues());
	}

	private static final class SvgColorModeValues extends SimpleEnum
	{
		SvgColorModeValues()
		{
			super(SvgColorMode.class, Integer.class);
			addConstant("Grayscale", Grayscale);
			addConstant("YCbCr", YCbCr);
			addConstant("Cmyk", Cmyk);
			addConstant("Ycck", Ycck);
			addConstant("Rgb", Rgb);
		}
	}

	private SvgColorMode()
	{
	}
}
