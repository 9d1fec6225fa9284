/*
 * Defines the color mode codes as short constants. A static initializer registers each name with
 * its value in the Enum base when the class is first initialized, so names and numbers are paired
 * in one place. The private constructor keeps the class from being instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.psd;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

public final class ColorModes extends Enum
{
	public static final short Bitmap = 0x0000;

	public static final short Grayscale = 0x0001;

	public static final short Indexed = 0x0002;

	public static final short Rgb = 0x0003;

	public static final short Cmyk = 0x0004;

	/**
	 * The codes jump from 4 to 7, so the values 5 and 6 have no named constant here.
	 */
	public static final short Multichannel = 0x0007;

	public static final short Duotone = 0x0008;

	public static final short Lab = 0x0009;
	
	static
	{
		register(new ColorModesValues());
	}

	private static final class ColorModesValues extends SimpleEnum
	{
		ColorModesValues()
		{
			super(ColorModes.class, Short.class);
			addConstant("Bitmap", Bitmap);
			addConstant("Grayscale", Grayscale);
			addConstant("Indexed", Indexed);
			addConstant("Rgb", Rgb);
			addConstant("Cmyk", Cmyk);
			addConstant("Multichannel", Multichannel);
			addConstant("Duotone", Duotone);
			addConstant("Lab", Lab);
		}
	}

	private ColorModes()
	{
	}
}
