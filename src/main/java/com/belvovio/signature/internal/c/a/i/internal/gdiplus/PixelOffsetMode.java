/*
 * Pixel offset mode codes 0 to 4, stored as bytes and registered at class initialization as a
 * simple Byte-backed enum with the ported Enum runtime.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class PixelOffsetMode extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final byte Default = 0x00;
	public static final byte HighSpeed = 0x01;
	public static final byte HighQuality = 0x02;
	/**
	 * None is the constant 3; the zero value is Default.
	 */
	public static final byte None = 0x03;
	public static final byte Half = 0x04;

	static 
	{
		Enum.register(new Enum.SimpleEnum(PixelOffsetMode.class, Byte.class)
		{
			{
					addConstant("PixelOffsetModeDefault", 0L);
					addConstant("PixelOffsetModeHighSpeed", 1L);
					addConstant("PixelOffsetModeHighQuality", 2L);
					addConstant("PixelOffsetModeNone", 3L);
					addConstant("PixelOffsetModeHalf", 4L);
			}
		});
	}

	private PixelOffsetMode()
	{
	}
}
