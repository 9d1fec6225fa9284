/*
 * Holds eight int codes, 0 through 7 without gaps, and in a static block passes register a
 * SimpleEnum that pairs each code with its string name.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class AdjustType extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final int EXPOSURE = 0x00000000;
	public static final int DENSITY = 1;
	public static final int CONTRAST = 0x00000002;
	public static final int HIGHLIGHT = 0x00000003;
	public static final int SHADOW = 0x00000004;
	public static final int MIDTONE = 0x00000005;
	public static final int WHITE_SATURATION = 0x00000006;
	public static final int BLACK_SATURATION = 0x00000007;

	static
	{
		// The second argument, Integer.class, matches the int type of the fields. Each value is
		// widened to long for addConstant, so DENSITY goes in as 1L.
		register(new SimpleEnum(AdjustType.class, Integer.class)
		{
			{
				addConstant("AdjustExposure", (long)EXPOSURE);
				addConstant("AdjustDensity", (long)DENSITY);
				addConstant("AdjustContrast", (long)CONTRAST);
				addConstant("AdjustHighlight", (long)HIGHLIGHT);
				addConstant("AdjustShadow", (long)SHADOW);
				addConstant("AdjustMidtone", (long)MIDTONE);
				addConstant("AdjustWhiteSaturation", (long)WHITE_SATURATION);
				addConstant("AdjustBlackSaturation", (long)BLACK_SATURATION);
			}
		});
	}

	// Prevents from constructing the instance
	private AdjustType()
	{
	}
}
