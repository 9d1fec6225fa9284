/*
 * Holds int bit flags, one bit per constant, and passes them with their names to register through
 * a FlaggedEnum. The class is marked with FlagsAttribute, so a value may be several of these bits
 * combined rather than one code.
 */
package com.belvovio.signature.internal.common.platform.graphics.internal.gdiplus;

@com.belvovio.signature.internal.array.FlagsAttribute
public final class BrushDataFlags extends com.belvovio.signature.internal.common.platform.graphics.system.Enum
{
	public static final int PATH = 0x00000001;
	public static final int TRANSFORM = 0x00000002;
	public static final int PRESET_COLORS = 0x00000004;
	public static final int BLEND_FACTORS_H = 0x00000008;
	public static final int BLEND_FACTORS_V = 0x00000010;
	/**
	 * Bit 0x20 is skipped, so FOCUS_SCALES jumps from 0x10 to 0x40. The OR of all eight constants
	 * is 0x1DF.
	 */
	public static final int FOCUS_SCALES = 0x00000040;
	public static final int IS_GAMMA_CORRECTED = 0x00000080;
	public static final int DO_NOT_TRANSFORM = 0x00000100;

	static
	{
		// Each addConstant call widens its int to long. A combination such as PATH | TRANSFORM is
		// 0x3, which matches no single name added here.
		register(new FlaggedEnum(BrushDataFlags.class, Integer.class)
		{
			{
				addConstant("BrushDataPath", (long)PATH);
				addConstant("BrushDataTransform", (long)TRANSFORM);
				addConstant("BrushDataPresetColors", (long)PRESET_COLORS);
				addConstant("BrushDataBlendFactorsH", (long)BLEND_FACTORS_H);
				addConstant("BrushDataBlendFactorsV", (long)BLEND_FACTORS_V);
				addConstant("BrushDataFocusScales", (long)FOCUS_SCALES);
				addConstant("BrushDataIsGammaCorrected", (long)IS_GAMMA_CORRECTED);
				addConstant("BrushDataDoNotTransform", (long)DO_NOT_TRANSFORM);
			}
		});
	}

	// Prevents from constructing the instance
	private BrushDataFlags()
	{
	}
}
