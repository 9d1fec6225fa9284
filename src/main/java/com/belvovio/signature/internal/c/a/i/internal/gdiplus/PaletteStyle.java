/*
 * Palette style bits as int constants, registered as a flagged enum with the ported Enum runtime.
 * Each constant is a distinct power of two, so they combine by OR; for example, HasAlpha |
 * Halftone gives 5.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

@com.belvovio.signature.internal.array.FlagsAttribute
public final class PaletteStyle extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final int HasAlpha = 0x0001;
	public static final int GrayScale = 0x0002;
	public static final int Halftone = 0x0004;

	static 
	{
		Enum.register(new Enum.FlaggedEnum(PaletteStyle.class, Integer.class)
		{
			{
					addConstant("PaletteStyleHasAlpha", 1L);
					addConstant("PaletteStyleGrayScale", 2L);
					addConstant("PaletteStyleHalftone", 4L);
			}
		});
	}

	private PaletteStyle()
	{
	}
}
