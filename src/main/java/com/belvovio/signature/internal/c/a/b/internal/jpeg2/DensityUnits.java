package com.belvovio.signature.internal.c.a.b.internal.jpeg2;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * 
 *             Specifies image density units.
 */
public final class DensityUnits extends EnumBase 
{

	/**
	 * Image has no units
	 */
	public static final byte NO_UNITS = 0x00;
	/**
	 * Image has pixels per inch units
	 */
	public static final byte PIXELS_PER_INCH = 0x01;
	/**
	 * Image has pixels per cm units
	 */
	public static final byte PIXELS_PER_CM = 0x02;

	/**
	 * Registers display names for the same byte codes as the constants above, so the names and
	 * constants must change together.
	 */
	static
	{
		register(new ValueEnumInfo(DensityUnits.class, Byte.class)
		{{
			addValue("NoUnits", 0x00);
			addValue("PixelsPerInch", 0x01);
			addValue("PixelsPerCm", 0x02);
		}});
	}

	private DensityUnits()
	{
	}
}
