/*
 * Holds six byte codes, 0 through 5, and passes register a SimpleEnum typed as Byte that pairs
 * each code with a string name.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class SmoothingMode extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final byte DEFAULT = 0;
	public static final byte HIGH_SPEED = 1;
	public static final byte HIGH_QUALITY = 2;
	/**
	 * NONE is 3, not 0. The zero value is DEFAULT, so a byte of 0 maps to the SmoothingModeDefault
	 * name.
	 */
	public static final byte NONE = 3;
	public static final byte ANTI_ALIAS8X4 = 4;
	public static final byte ANTI_ALIAS8X8 = 5;

	static
	{
		register(new SimpleEnum(SmoothingMode.class, Byte.class)
		{
			{
				addConstant("SmoothingModeDefault", (long)DEFAULT);
				addConstant("SmoothingModeHighSpeed", (long)HIGH_SPEED);
				addConstant("SmoothingModeHighQuality", (long)HIGH_QUALITY);
				addConstant("SmoothingModeNone", (long)NONE);
				addConstant("SmoothingModeAntiAlias8x4", (long)ANTI_ALIAS8X4);
				addConstant("SmoothingModeAntiAlias8x8", (long)ANTI_ALIAS8X8);
			}
		});
	}

	// Prevents from constructing the instance
	private SmoothingMode()
	{
	}
}
