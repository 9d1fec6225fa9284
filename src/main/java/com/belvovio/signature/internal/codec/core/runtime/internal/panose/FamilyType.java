/*
 * Lists the family type codes 0 to 5 held in byte 0 of a FontPanose descriptor and registers a
 * name for each with the Enum base, so code 2 is reported as "TextAndDisplay".
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.panose;

import com.belvovio.signature.internal.codec.core.runtime.system.Enum;

/**
 * Family type values used by {@link FontPanose}.
 * 
*/
public final class FamilyType extends Enum
{
	public static final int any = 0x00;

	public static final int noFit = 0x01;

	public static final int textAndDisplay = 0x02;

	public static final int script = 0x03;

	public static final int decorative = 0x04;

	public static final int pictorial = 0x05;

	static
	{
		register(new SimpleEnum(FamilyType.class, Integer.class)
		{
			{
				addConstant("Any", 0x00L);
				addConstant("NoFit", 0x01L);
				addConstant("TextAndDisplay", 0x02L);
				addConstant("Script", 0x03L);
				addConstant("Decorative", 0x04L);
				addConstant("Pictorial", 0x05L);
			}
		});
	}
}
