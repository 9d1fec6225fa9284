/*
 * Packs pen settings into one int as separate fields: a dash style in bits 0 to 3, an end cap in
 * bits 8 to 11, a line join in bits 12 to 15 and a pen type in bits 16 to 19, each with its own
 * mask. Fields combine by OR and are read back by AND with the matching mask; the static
 * initializer registers all names through a FlaggedEnum list.
 */
package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Specifies the style of the pen.
*/
@FlagsAttribute
final class PenStyle extends Enum
{

	/**
	 Solid pen.
	*/
	public static final int Solid = 0;

	/**
	 Dash pen.
	*/
	public static final int Dash = 1;

	/**
	 Dot pen.
	*/
	public static final int Dot = 2;

	/**
	 Dash-dot pen.
	*/
	public static final int DashDot = 3;

	/**
	 Dash-double-dot pen.
	*/
	public static final int DashDotDot = 4;

	/**
	 Null pen.
	*/
	public static final int Null = 5;

	/**
	 Inside frame pen.
	*/
	public static final int InsideFrame = 6;

	/**
	 User style pen.
	*/
	public static final int UserStyle = 7;

	public static final int Alternate = 8;

	/**
	 * For example Dash | EndCapFlat | JoinMiter is 0x2201, and 0x2201 & StyleMask gives 1, which
	 * is Dash.
	 */
	public static final int StyleMask = 15;

	/**
	 * Zero, like JoinRound and Cosmetic, so a value with no bits set in a field reads back as that
	 * field's zero member.
	 */
	public static final int EndCapRound = 0x00000000;

	public static final int EndCapSquare = 0x00000100;

	public static final int EndCapFlat = 0x00000200;

	public static final int EndCapMask = 0x00000F00;

	public static final int JoinRound = 0x00000000;

	public static final int JoinBevel = 0x00001000;

	public static final int JoinMiter = 0x00002000;

	public static final int JoinMask = 0x0000F000;

	public static final int Cosmetic = 0x00000000;

	public static final int Geometric = 0x00010000;

	public static final int TypeMask = 0x000F0000;

	static
	{
		Enum.<PenStyle>register(new Values());
	}

	private PenStyle()
	{
	}

	private static final class Values extends Enum.FlaggedEnum
	{
		Values()
		{
			super(PenStyle.class, Integer.class);
			addConstant("Solid", Solid);
			addConstant("Dash", Dash);
			addConstant("Dot", Dot);
			addConstant("DashDot", DashDot);
			addConstant("DashDotDot", DashDotDot);
			addConstant("Null", Null);
			addConstant("InsideFrame", InsideFrame);
			addConstant("UserStyle", UserStyle);
			addConstant("Alternate", Alternate);
			addConstant("StyleMask", StyleMask);
			addConstant("EndCapRound", EndCapRound);
			addConstant("EndCapSquare", EndCapSquare);
			addConstant("EndCapFlat", EndCapFlat);
			addConstant("EndCapMask", EndCapMask);
			addConstant("JoinRound", JoinRound);
			addConstant("JoinBevel", JoinBevel);
			addConstant("JoinMiter", JoinMiter);
			addConstant("JoinMask", JoinMask);
			addConstant("Cosmetic", Cosmetic);
			addConstant("Geometric", Geometric);
			addConstant("TypeMask", TypeMask);
		}
	}

}
