/*
 * Measurement unit codes 0 to 6 as int constants, registered as a simple integer enum with the
 * ported Enum runtime. The registered names use the UnitType prefix, not UnitType2.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class UnitType2 extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	/**
	 * World is 0, the default of an unset int field.
	 */
	public static final int World = 0x00;
	public static final int Display = 0x01;
	public static final int Pixel = 0x02;
	public static final int Point = 0x03;
	public static final int Inch = 0x04;
	public static final int Document = 0x05;
	public static final int Millimeter = 0x06;

	static 
	{
		Enum.register(new Enum.SimpleEnum(UnitType2.class, Integer.class)
		{
			{
					addConstant("UnitTypeWorld", 0L);
					addConstant("UnitTypeDisplay", 1L);
					addConstant("UnitTypePixel", 2L);
					addConstant("UnitTypePoint", 3L);
					addConstant("UnitTypeInch", 4L);
					addConstant("UnitTypeDocument", 5L);
					addConstant("UnitTypeMillimeter", 6L);
			}
		});
	}

	private UnitType2()
	{
	}
}
