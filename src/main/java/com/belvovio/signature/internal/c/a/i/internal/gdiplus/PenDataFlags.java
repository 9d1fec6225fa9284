/*
 * Pen data flag bits, one per int constant from bit 0 to bit 12, registered as a flagged enum with
 * the ported Enum runtime under PenData-prefixed names.
 */
package com.belvovio.signature.internal.c.a.i.internal.gdiplus;

import com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum;

@com.belvovio.signature.internal.array.FlagsAttribute
public final class PenDataFlags extends com.belvovio.signature.internal.ported.dotnet.runtime.system.Enum
{
	/**
	 * Each constant doubles the previous one. Every flag is therefore a distinct single bit, and
	 * any set of them combines by OR without collisions.
	 */
	public static final int Transform = 0x00000001;
	public static final int StartCap = 0x00000002;
	public static final int EndCap = 0x00000004;
	public static final int Join = 0x00000008;
	public static final int MiterLimit = 0x00000010;
	public static final int LineStyle = 0x00000020;
	public static final int DashedLineCap = 0x00000040;
	public static final int DashedLineOffset = 0x00000080;
	public static final int DashedLine = 0x00000100;
	public static final int NonCenter = 0x00000200;
	public static final int CompoundLine = 0x00000400;
	public static final int CustomStartCap = 0x00000800;
	public static final int CustomEndCap = 0x00001000;

	static 
	{
		// The long arguments equal the hex fields; for example, CompoundLine's 0x00000400 is 1024.
		// Adding a flag means adding both a field and a matching addConstant line.
		Enum.register(new Enum.FlaggedEnum(PenDataFlags.class, Integer.class)
		{
			{
					addConstant("PenDataTransform", 1L);
					addConstant("PenDataStartCap", 2L);
					addConstant("PenDataEndCap", 4L);
					addConstant("PenDataJoin", 8L);
					addConstant("PenDataMiterLimit", 16L);
					addConstant("PenDataLineStyle", 32L);
					addConstant("PenDataDashedLineCap", 64L);
					addConstant("PenDataDashedLineOffset", 128L);
					addConstant("PenDataDashedLine", 256L);
					addConstant("PenDataNonCenter", 512L);
					addConstant("PenDataCompoundLine", 1024L);
					addConstant("PenDataCustomStartCap", 2048L);
					addConstant("PenDataCustomEndCap", 4096L);
			}
		});
	}

	private PenDataFlags()
	{
	}
}
