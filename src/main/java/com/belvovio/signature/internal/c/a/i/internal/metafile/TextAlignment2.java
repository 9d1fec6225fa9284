package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.array.FlagsAttribute;
import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Text alignment
*/
@FlagsAttribute
final class TextAlignment2 extends Enum
{

	/**
	 The current position is not updated after each text output call.
	*/
	public static final int NoUpdateCp = 0;

	/**
	 The current position is updated after each text output call.
	*/
	public static final int UpdateCp = 1;

	/**
	 * Left, Top and NoUpdateCp are all 0. They mean the absence of bits and show only as a masked
	 * field equal to 0.
	 */
	public static final int Left = 0;

	public static final int Right = 2;

	/**
	 * Center (6) contains Right's bit (2), so test the horizontal part with (value & Horizontal)
	 * == Center, not with a bit test. Bottom (8) sits inside Baseline (24) the same way. Example:
	 * UpdateCp | Center | Baseline = 31.
	 */
	public static final int Center = 6;

	public static final int Top = 0;

	/**
	 Aligns the reference point vertically with the bottom edge
	 of the bounding rectangle.
	*/
	public static final int Bottom = 8;

	/**
	 Aligns the reference point with the base line of the text.
	*/
	public static final int Baseline = 24;

	public static final int RtlReading = 256;

	/**
	 Mask of the horizontal alignment bits.
	*/
	public static final int Horizontal = 6;

	/**
	 Mask of the vertical alignment bits.
	*/
	public static final int Vertical = 24;

	static
	{
		Enum.<TextAlignment2>register(new Values());
	}

	private TextAlignment2()
	{
	}

	private static final class Values extends Enum.FlaggedEnum
	{
		Values()
		{
			super(TextAlignment2.class, Integer.class);
			addConstant("NoUpdateCP", NoUpdateCp);
			addConstant("UpdateCP", UpdateCp);
			addConstant("Left", Left);
			addConstant("Right", Right);
			addConstant("Center", Center);
			addConstant("Top", Top);
			addConstant("Bottom", Bottom);
			addConstant("Baseline", Baseline);
			addConstant("RtlReading", RtlReading);
			addConstant("Horizontal", Horizontal);
			addConstant("Vertical", Vertical);
		}
	}

}
