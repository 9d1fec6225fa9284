/*
 * Integer pixel-format codes and flag constants, registered by name with the shared Enum registry,
 * plus static helpers that map a format code to its bit depth and its component count. Both
 * helpers recognise the same fourteen format constants and return 0 for anything else, including
 * the flag constants, max and undefined. The switches match whole codes only.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile2;

import com.belvovio.signature.internal.vendor.imaging.lib.system.Enum;

public final class PixelFormat2 extends Enum
{
	public static final int alpha = 0x00040000;
	public static final int canonical = 0x00200000;
	/**
	 * dontCare and undefined are both 0, so two names are registered for the same value.
	 */
	public static final int dontCare = 0x00000000;
	public static final int extended = 0x00100000;
	public static final int format16bppArgb1555 = 0x00061007;
	public static final int format16bppGrayScale = 0x00101004;
	public static final int format16bppRgb555 = 0x00021005;
	public static final int format16bppRgb565 = 0x00021006;
	public static final int format1bppIndexed = 0x00030101;
	public static final int format24bppRgb = 0x00021808;
	public static final int format32bppArgb = 0x0026200A;
	public static final int format32bppPArgb = 0x000E200B;
	public static final int format32bppRgb = 0x00022009;
	public static final int format48bppRgb = 0x0010300C;
	public static final int format4bppIndexed = 0x00030402;
	public static final int format64bppArgb = 0x0034400D;
	public static final int format64bppPArgb = 0x001C400E;
	public static final int format8bppIndexed = 0x00030803;
	public static final int gdi = 0x00020000;
	public static final int indexed = 0x00010000;
	public static final int max = 15;
	public static final int pAlpha = 0x00080000;
	public static final int undefined = 0x00000000;

	static
	{
		Enum.register(new SimpleEnum(PixelFormat2.class, Integer.class)
		{
			{
				addConstant("Alpha", alpha);
				addConstant("Canonical", canonical);
				addConstant("DontCare", dontCare);
				addConstant("Extended", extended);
				addConstant("Format16bppArgb1555", format16bppArgb1555);
				addConstant("Format16bppGrayScale", format16bppGrayScale);
				addConstant("Format16bppRgb555", format16bppRgb555);
				addConstant("Format16bppRgb565", format16bppRgb565);
				addConstant("Format1bppIndexed", format1bppIndexed);
				addConstant("Format24bppRgb", format24bppRgb);
				addConstant("Format32bppArgb", format32bppArgb);
				addConstant("Format32bppPArgb", format32bppPArgb);
				addConstant("Format32bppRgb", format32bppRgb);
				addConstant("Format48bppRgb", format48bppRgb);
				addConstant("Format4bppIndexed", format4bppIndexed);
				addConstant("Format64bppArgb", format64bppArgb);
				addConstant("Format64bppPArgb", format64bppPArgb);
				addConstant("Format8bppIndexed", format8bppIndexed);
				addConstant("Gdi", gdi);
				addConstant("Indexed", indexed);
				addConstant("Max", max);
				addConstant("PAlpha", pAlpha);
				addConstant("Undefined", undefined);
			}
		});
	}

	/**
	 * True when value and flag share any set bit, not necessarily all of them; a flag of 0 always
	 * gives false. For example, format32bppArgb (0x0026200A) masked with alpha (0x00040000) leaves
	 * 0x00040000, so the result is true.
	 */
	public static boolean hasFlag(int value, int flag)
	{
		return (value & flag) != 0;
	}

	/**
	 * The color depth of the pixel format.
	 * @param value Pixel format to test.
	 * @return Color depth of the pixel format, or 0 for an unknown format.
	 */
	public static int getBitsPerPixel(int value)
	{
		// Only exact codes match, so a format code with extra flag bits ORed in returns 0.
		switch (value)
		{
			case format1bppIndexed:
				return 1;
			case format4bppIndexed:
				return 4;
			case format8bppIndexed:
				return 8;
			case format16bppArgb1555:
			case format16bppGrayScale:
			case format16bppRgb555:
			case format16bppRgb565:
				return 16;
			case format24bppRgb:
				return 24;
			case format32bppArgb:
			case format32bppPArgb:
			case format32bppRgb:
				return 32;
			case format48bppRgb:
				return 48;
			case format64bppArgb:
			case format64bppPArgb:
				return 64;
		}
		return 0;
	}

	public static int getComponentCount(int pixelFormat)
	{
		// The indexed formats and 16-bit grayscale return 1, the 555, 565 and 48-bit RGB formats
		// return 3, and the remaining seven return 4. A result of 0 marks an unrecognised code, so
		// callers must check for it before using the count.
		switch (pixelFormat)
		{
			case format1bppIndexed:
			case format4bppIndexed:
			case format8bppIndexed:
			case format16bppGrayScale:
				return 1;
			case format16bppArgb1555:
			case format32bppArgb:
			case format32bppPArgb:
			case format64bppArgb:
			case format64bppPArgb:
			case format24bppRgb:
			case format32bppRgb:
				return 4;
			case format16bppRgb555:
			case format16bppRgb565:
			case format48bppRgb:
				return 3;
		}
		return 0;
	}
}
