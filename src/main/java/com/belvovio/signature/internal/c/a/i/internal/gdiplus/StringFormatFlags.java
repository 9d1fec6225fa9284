/*
 * String format flag bits held as long constants and registered with the ported Enum runtime as a
 * flagged enum backed by Long. Each value is a single bit, so they combine by OR.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

@com.belvovio.signature.internal.array.FlagsAttribute
public final class StringFormatFlags extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	public static final long DirectionRightToLeft = 0x0001L;
	public static final long DirectionVertical = 0x0002L;
	public static final long NoFitBlackBox = 0x0004L;
	/**
	 * Bits 0x08 and 0x10 are unassigned between NoFitBlackBox and DisplayFormatControl.
	 */
	public static final long DisplayFormatControl = 0x0020L;
	public static final long NoFontFallback = 0x0400L;
	public static final long MeasureTrailingSpaces = 0x0800L;
	public static final long NoWrap = 0x1000L;
	public static final long LineLimit = 0x2000L;
	public static final long NoClip = 0x4000L;
	/**
	 * 0x80000000L is bit 31. As an int it would be negative, so the long field keeps it at
	 * 2147483648, one above Integer.MAX_VALUE.
	 */
	public static final long BypassGdi = 0x80000000L;

	static 
	{
		Enum.register(new Enum.FlaggedEnum(StringFormatFlags.class, Long.class)
		{
			{
					addConstant("StringFormatDirectionRightToLeft", 1L);
					addConstant("StringFormatDirectionVertical", 2L);
					addConstant("StringFormatNoFitBlackBox", 4L);
					addConstant("StringFormatDisplayFormatControl", 32L);
					addConstant("StringFormatNoFontFallback", 1024L);
					addConstant("StringFormatMeasureTrailingSpaces", 2048L);
					addConstant("StringFormatNoWrap", 4096L);
					addConstant("StringFormatLineLimit", 8192L);
					addConstant("StringFormatNoClip", 16384L);
					addConstant("StringFormatBypassGdi", 2147483648L);
			}
		});
	}

	private StringFormatFlags()
	{
	}
}
