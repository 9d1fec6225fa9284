/*
 * Holds five int codes, 0 through 4 without gaps, and passes register a SimpleEnum that pairs each
 * code with its string name.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

public final class BrushType extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final int SOLID_COLOR = 0x00000000;
	public static final int HATCH_FILL = 1;
	public static final int TEXTURE_FILL = 0x00000002;
	public static final int PATH_GRADIENT = 0x00000003;
	public static final int LINEAR_GRADIENT = 0x00000004;

	static
	{
		// Reading a field such as SOLID_COLOR does not run this block, because the field is a
		// compile-time constant that javac inlines. Only initialization of the class itself runs
		// the registration.
		register(new SimpleEnum(BrushType.class, Integer.class)
		{
			{
				addConstant("BrushTypeSolidColor", (long)SOLID_COLOR);
				addConstant("BrushTypeHatchFill", (long)HATCH_FILL);
				addConstant("BrushTypeTextureFill", (long)TEXTURE_FILL);
				addConstant("BrushTypePathGradient", (long)PATH_GRADIENT);
				addConstant("BrushTypeLinearGradient", (long)LINEAR_GRADIENT);
			}
		});
	}

	// Prevents from constructing the instance
	private BrushType()
	{
	}
}
