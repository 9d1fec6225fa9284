/*
 * Defines int constants 0 through 4 for JPEG process kinds and registers them with EnumBase under
 * names through a nested binding, using the same pattern as the other enum classes here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.tiffenums;

import com.belvovio.signature.internal.c.a.pd.internal.system.EnumBase;

public final class JpegProcess extends EnumBase
{
	static
	{
		// Runs on class initialization only; reading the inlined constants from elsewhere does not
		// trigger it.
		EnumBase.register(new NestedEnum());
	}

	public static final int UNKNOWN = 0x0;
	public static final int BASELINE_BILEVEL = 0x1;
	public static final int BASELINE_GRAYSCALE = 0x2;
	public static final int BASELINE_PALETTE_COLOR = 0x3;
	public static final int BASELINE_RGB_FULL_COLOR = 0x4;

	private JpegProcess()
	{
	}

	private static final class NestedEnum extends EnumBase.ConstantBinding
	{
		NestedEnum()
		{
			// The binding is registered with Integer as the value type, which matches the int
			// fields.
			super(JpegProcess.class, Integer.class);

			addConstant("Unknown", UNKNOWN);
			addConstant("BaselineBilevel", BASELINE_BILEVEL);
			addConstant("BaselineGrayscale", BASELINE_GRAYSCALE);
			addConstant("BaselinePaletteColor", BASELINE_PALETTE_COLOR);
			addConstant("BaselineRgbFullColor", BASELINE_RGB_FULL_COLOR);
		}
	}
}
