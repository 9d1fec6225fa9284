package com.belvovio.signature.internal.c.a.i.internal.metafile;

import com.belvovio.signature.internal.c.a.i.system.Enum;

/**
 Defines DIB-to-device bit-block transfers.
*/
final class StretchMode extends Enum
{

	/**
	 Performs a Boolean AND operation using the stretching colors AND the destination colors.
	*/
	public static final int BlackOnWhite = 1;

	/**
	 Performs a Boolean OR operation using the stretching colors AND the destination colors.
	*/
	public static final int WhiteOnBlack = 2;

	/**
	 * Modes run 1 to 4 without gaps, and 0 is not a member.
	 */
	public static final int ColorOnColor = 3;

	public static final int Halftone = 4;

	/**
	 * Runs once at class initialization; reading the int constants alone does not trigger it.
	 */
	static
	{
		Enum.<StretchMode>register(new Values());
	}

	private StretchMode()
	{
	}

	private static final class Values extends Enum.SimpleEnum
	{
		Values()
		{
			super(StretchMode.class, Integer.class);
			addConstant("BlackOnWhite", BlackOnWhite);
			addConstant("WhiteOnBlack", WhiteOnBlack);
			addConstant("ColorOnColor", ColorOnColor);
			addConstant("Halftone", Halftone);
		}
	}

}
