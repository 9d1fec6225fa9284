/*
 * Holds two int bit flags and passes them by name to register through a FlaggedEnum, so either bit
 * or both may be set at once.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

@com.belvovio.signature.internal.array.FlagsAttribute
public final class CustomLineCapDataFlags extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final int FILL_PATH = 0x00000001;
	public static final int LINE_PATH = 0x00000002;

	static
	{
		// FILL_PATH | LINE_PATH gives 0x3, the largest value these two flags can form.
		register(new FlaggedEnum(CustomLineCapDataFlags.class, Integer.class)
		{
			{
				addConstant("CustomLineCapDataFillPath", (long)FILL_PATH);
				addConstant("CustomLineCapDataLinePath", (long)LINE_PATH);
			}
		});
	}

	// Prevents from constructing the instance
	private CustomLineCapDataFlags()
	{
	}
}
