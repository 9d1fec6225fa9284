/*
 * Pixel-format codes as int constants, registered as a simple integer enum with the ported Enum
 * runtime. The low byte of each defined code is a distinct index from 1 to 14, and Undefined is 0.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

public final class PixelFormat2 extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int Undefined = 0x00000;
	/**
	 * PixelFormatBits can split these codes. For 0x30101, lowByte gives 0x01 and secondByte gives
	 * 0x01, and both hasBit16 and hasBit17 are true.
	 */
	public static final int Indexed1Bpp = 0x30101;
	public static final int Indexed4Bpp = 0x30402;
	public static final int Indexed8Bpp = 0x30803;
	public static final int GrayScale16Bpp = 0x101004;
	public static final int Rgb55516Bpp = 0x21005;
	public static final int Rgb56516Bpp = 0x21006;
	public static final int Argb155516Bpp = 0x61007;
	public static final int Rgb24Bpp = 0x21808;
	public static final int Rgb32Bpp = 0x22009;
	/**
	 * 0x26200A splits into lowByte 0x0A and secondByte 0x20, with bits 17, 18 and 21 set; it
	 * equals 2498570 in decimal below.
	 */
	public static final int Argb32Bpp = 0x26200A;
	public static final int Pargb32Bpp = 0xE200B;
	public static final int Rgb48Bpp = 0x10300C;
	public static final int Argb64Bpp = 0x34400D;
	public static final int Pargb64Bpp = 0x1A400E;

	static 
	{
		Enum.register(new Enum.SimpleEnum(PixelFormat2.class, Integer.class)
		{
			{
					// Each decimal value must equal its hex field; for example, 0x30101 is 196865.
					addConstant("PixelFormatUndefined", 0L);
					addConstant("PixelFormat1bppIndexed", 196865L);
					addConstant("PixelFormat4bppIndexed", 197634L);
					addConstant("PixelFormat8bppIndexed", 198659L);
					addConstant("PixelFormat16bppGrayScale", 1052676L);
					addConstant("PixelFormat16bppRGB555", 135173L);
					addConstant("PixelFormat16bppRGB565", 135174L);
					addConstant("PixelFormat16bppARGB1555", 397319L);
					addConstant("PixelFormat24bppRGB", 137224L);
					addConstant("PixelFormat32bppRGB", 139273L);
					addConstant("PixelFormat32bppARGB", 2498570L);
					addConstant("PixelFormat32bppPARGB", 925707L);
					addConstant("PixelFormat48bppRGB", 1060876L);
					addConstant("PixelFormat64bppARGB", 3424269L);
					addConstant("PixelFormat64bppPARGB", 1720334L);
			}
		});
	}

	private PixelFormat2()
	{
	}
}
