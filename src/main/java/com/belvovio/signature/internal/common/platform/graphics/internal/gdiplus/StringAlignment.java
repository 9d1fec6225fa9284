/*
 * Holds three int codes, NEAR at 0, CENTER at 1 and FAR at 2, and passes register a SimpleEnum
 * typed as Integer that pairs each code with a string name, so an int of 0 maps to NEAR.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class StringAlignment extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final int NEAR = 0x00000000;
	public static final int CENTER = 1;
	public static final int FAR = 0x00000002;

	static
	{
		register(new SimpleEnum(StringAlignment.class, Integer.class)
		{
			{
				addConstant("StringAlignmentNear", (long)NEAR);
				addConstant("StringAlignmentCenter", (long)CENTER);
				addConstant("StringAlignmentFar", (long)FAR);
			}
		});
	}

	// Prevents from constructing the instance
	private StringAlignment()
	{
	}
}
