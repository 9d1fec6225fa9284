/*
 * Lists the contrast codes 0 to 9 found in byte 4 of a FontPanose descriptor and registers their
 * names with the Enum base, so a name can be looked up by value.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.panose;

import com.belvovio.signature.internal.codec.core.runtime.system.Enum;

/**
 * Contrast values used by {@link FontPanose}.
 * 
*/
public final class Contrast extends Enum
{
	public static final int any = 0x00;

	public static final int noFit = 0x01;

	public static final int none = 0x02;

	public static final int veryLow = 0x03;

	public static final int low = 0x04;

	public static final int mediumLow = 0x05;

	public static final int medium = 0x06;

	public static final int mediumHigh = 0x07;

	public static final int high = 0x08;

	public static final int veryHigh = 0x09;

	static
	{
		// Each name is paired with the same number as the matching constant, so code 6 prints as
		// "Medium" in FontPanose.toString.
		register(new SimpleEnum(Contrast.class, Integer.class)
		{
			{
				addConstant("Any", 0x00L);
				addConstant("NoFit", 0x01L);
				addConstant("None", 0x02L);
				addConstant("VeryLow", 0x03L);
				addConstant("Low", 0x04L);
				addConstant("MediumLow", 0x05L);
				addConstant("Medium", 0x06L);
				addConstant("MediumHigh", 0x07L);
				addConstant("High", 0x08L);
				addConstant("VeryHigh", 0x09L);
			}
		});
	}
}
