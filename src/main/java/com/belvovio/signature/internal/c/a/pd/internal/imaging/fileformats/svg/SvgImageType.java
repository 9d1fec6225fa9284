package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.svg;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * Image data types that can be embedded in SVG file.
 * 
 */
public final class SvgImageType extends Enum
{
	/**
	 * Jpeg image data type.
	 * 
	 */
	public static final int Jpeg = 0x00000000;

	/**
	 * Png image data type.
	 * 
	 */
	public static final int Png = 0x00000001;

	/**
	 * Bitmap image data type.
	 * 
	 */
	public static final int Bmp = 0x00000002;

	/**
	 * Gif image data type.
	 * 
	 */
	public static final int Gif = 0x00000003;
	
	/**
	 * Tiff image data type.
	 * 
	 */
	public static final int Tiff = 0x00000004;
	
	/**
	 * Unknown image data type.
	 * 
	 */
	public static final int Unknown = 0x00000005;
	
	/**
	 * Registers the name-to-value table when the class is first initialized.
	 */
	static
	{
		register(new SvgImageTypeValues());
	}

	private static final class SvgImageTypeValues extends SimpleEnum
	{
		SvgImageTypeValues()
		{
			// Integer is the value type, matching the int constants.
			super(SvgImageType.class, Integer.class);
			addConstant("Jpeg", Jpeg);
			addConstant("Png", Png);
			addConstant("Bmp", Bmp);
			addConstant("Gif", Gif);
			addConstant("Tiff", Tiff);
			// Unknown is the last value, 5.
			addConstant("Unknown", Unknown);
		}
	}

	private SvgImageType()
	{
	}
}
