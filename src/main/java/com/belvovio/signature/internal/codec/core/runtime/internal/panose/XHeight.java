/*
 * Lists the x-height codes 0 to 7 held in the last byte, index 9, of a FontPanose descriptor and
 * registers a name for each with the Enum base.
 */
package com.belvovio.signature.internal.codec.core.runtime.internal.panose;

import com.belvovio.signature.internal.codec.core.runtime.system.Enum;

/**
 * X-height values used by {@link FontPanose}.
 * 
*/
public final class XHeight extends Enum
{
	public static final int any = 0x00;

	public static final int noFit = 0x01;

	public static final int constantSmall = 0x02;

	public static final int constantStandard = 0x03;

	public static final int constantLarge = 0x04;

	public static final int duckingSmall = 0x05;

	public static final int duckingStandard = 0x06;

	public static final int duckingLarge = 0x07;

	static
	{
		// Names carry the group before the underscore, so code 6 is reported as "Ducking_Standard"
		// and code 2 as "Constant_Small".
		register(new SimpleEnum(XHeight.class, Integer.class)
		{
			{
				addConstant("Any", 0x00L);
				addConstant("NoFit", 0x01L);
				addConstant("Constant_Small", 0x02L);
				addConstant("Constant_Standard", 0x03L);
				addConstant("Constant_Large", 0x04L);
				addConstant("Ducking_Small", 0x05L);
				addConstant("Ducking_Standard", 0x06L);
				addConstant("Ducking_Large", 0x07L);
			}
		});
	}
}
