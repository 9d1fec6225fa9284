/*
 * Holds four int bit flags, 0x1 to 0x8, and passes them with their names to register through a
 * FlaggedEnum, so they can be combined with OR.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

@com.belvovio.signature.internal.array.FlagsAttribute
public final class DriverStringOptions extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final int CMAP_LOOKUP = 0x00000001;
	public static final int VERTICAL = 0x00000002;
	public static final int REALIZED_ADVANCE = 0x00000004;
	public static final int LIMIT_SUBPIXEL = 0x00000008;

	static
	{
		// All four flags together give 0xF. For example, CMAP_LOOKUP | VERTICAL is 0x3, which no
		// single name covers.
		register(new FlaggedEnum(DriverStringOptions.class, Integer.class)
		{
			{
				addConstant("DriverStringOptionsCmapLookup", (long)CMAP_LOOKUP);
				addConstant("DriverStringOptionsVertical", (long)VERTICAL);
				addConstant("DriverStringOptionsRealizedAdvance", (long)REALIZED_ADVANCE);
				addConstant("DriverStringOptionsLimitSubpixel", (long)LIMIT_SUBPIXEL);
			}
		});
	}

	// Prevents from constructing the instance
	private DriverStringOptions()
	{
	}
}
