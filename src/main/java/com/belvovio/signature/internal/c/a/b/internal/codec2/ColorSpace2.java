/*
 * Int constants for the color space of the encoded components, with each one's component count
 * noted beside it. The static block registers their names with EnumBase.
 */
package com.belvovio.signature.internal.c.a.b.internal.codec2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class ColorSpace2 extends EnumBase
{
	/**
	* 1 component, grayscale.
	*/
	public static final int grayscale = 0;
	/**
	* 3 components, YCbCr.
	*/
	public static final int yCbCr = 1;
	/**
	* 4 components, CMYK.
	*/
	public static final int cmyk = 2;
	/**
	* 4 components, YCCK.
	*/
	public static final int ycck = 3;
	/**
	* 3 components, RGB.
	*/
	public static final int rgb = 4;

	static 
	{
		// Each addValue number matches the constant of the same name, so keep the two in step when
		// adding or renumbering a color space.
		EnumBase.register(new EnumBase.ValueEnumInfo(ColorSpace2.class, Integer.class) 
		{
			{
				addValue("Grayscale", 0L);
				addValue("YCbCr", 1L);
				addValue("Cmyk", 2L);
				addValue("Ycck", 3L);
				addValue("Rgb", 4L);
			}
		});
	}
	
	private ColorSpace2() 
	{
	}
}
