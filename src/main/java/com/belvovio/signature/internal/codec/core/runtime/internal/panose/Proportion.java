/*
 * Lists the proportion codes 0 to 9 kept in byte 3 of a FontPanose descriptor and registers names
 * for them with the Enum base.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.panose;

import com.belvovio.signature.internal.codec.core.runtime.system.Enum;

/**
 * Proportion values used by {@link FontPanose}.
 * 
*/
public final class Proportion extends Enum
{
	public static final int any = 0x00;

	public static final int noFit = 0x01;

	public static final int oldStyle = 0x02;

	public static final int modern = 0x03;

	public static final int evenWidth = 0x04;

	public static final int expanded = 0x05;

	public static final int condensed = 0x06;

	public static final int veryExpanded = 0x07;

	public static final int veryCondensed = 0x08;

	public static final int monospaced = 0x09;

	static
	{
		// Names are keyed by the same numbers as the constants above, so code 9 prints as
		// "Monospaced" and code 0 as "Any".
		register(new SimpleEnum(Proportion.class, Integer.class)
		{
			{
				addConstant("Any", 0x00L);
				addConstant("NoFit", 0x01L);
				addConstant("OldStyle", 0x02L);
				addConstant("Modern", 0x03L);
				addConstant("EvenWidth", 0x04L);
				addConstant("Expanded", 0x05L);
				addConstant("Condensed", 0x06L);
				addConstant("VeryExpanded", 0x07L);
				addConstant("VeryCondensed", 0x08L);
				addConstant("Monospaced", 0x09L);
			}
		});
	}
}
