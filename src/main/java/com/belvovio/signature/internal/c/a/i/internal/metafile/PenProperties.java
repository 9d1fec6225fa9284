/*
 * Bit flags for pen attributes, one bit each from Matrix at 0x1 up to CustomEndCap at 0x1000, with
 * Default as zero; the class is marked as a flags type and registers all fourteen names through a
 * FlaggedEnum list.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

@FlagsAttribute
final class PenProperties extends Enum
{

	/**
	 * Zero sets no bit, so OR-ing it with other flags changes nothing, and x & Default is zero for
	 * every x.
	 */
	public static final int Default = 0x00000000;

	public static final int Matrix = 0x00000001;

	public static final int StartCap = 0x00000002;

	public static final int EndCap = 0x00000004;

	public static final int LineJoin = 0x00000008;

	public static final int MiterLimit = 0x00000010;

	public static final int LineStyle = 0x00000020;

	public static final int DashCap = 0x00000040;

	public static final int DashOffset = 0x00000080;

	public static final int DashPattern = 0x00000100;

	public static final int Alignment = 0x00000200;

	public static final int CompoundArray = 0x00000400;

	public static final int CustomStartCap = 0x00000800;

	public static final int CustomEndCap = 0x00001000;

	
	static
	{
		Enum.<PenProperties>register(new Values());
	}

	private PenProperties()
	{
	}

	/**
	 * Flagged rather than simple, since the constants are distinct bits that combine by OR: for
	 * example Matrix | StartCap | EndCap gives 0x7, and DashPattern | Alignment gives 0x300.
	 */
	private static final class Values extends Enum.FlaggedEnum
	{
		Values()
		{
			super(PenProperties.class, Integer.class);
			addConstant("Default", Default);
			addConstant("Matrix", Matrix);
			addConstant("StartCap", StartCap);
			addConstant("EndCap", EndCap);
			addConstant("LineJoin", LineJoin);
			addConstant("MiterLimit", MiterLimit);
			addConstant("LineStyle", LineStyle);
			addConstant("DashCap", DashCap);
			addConstant("DashOffset", DashOffset);
			addConstant("DashPattern", DashPattern);
			addConstant("Alignment", Alignment);
			addConstant("CompoundArray", CompoundArray);
			addConstant("CustomStartCap", CustomStartCap);
			addConstant("CustomEndCap", CustomEndCap);
		}
	}

}
