/*
 * Holds four int codes, 0 through 3, with ALL at 0 ahead of the single channels, and passes
 * register a SimpleEnum that pairs each code with a string name.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class CurveChannel extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final int ALL = 0x00000000;
	public static final int RED = 0x00000001;
	public static final int GREEN = 0x00000002;
	public static final int BLUE = 0x00000003;

	static
	{
		// Integer.class matches the int type of the fields above.
		register(new SimpleEnum(CurveChannel.class, Integer.class)
		{
			{
				addConstant("CurveChannelAll", (long)ALL);
				addConstant("CurveChannelRed", (long)RED);
				addConstant("CurveChannelGreen", (long)GREEN);
				addConstant("CurveChannelBlue", (long)BLUE);
			}
		});
	}

	// Prevents from constructing the instance
	private CurveChannel()
	{
	}
}
