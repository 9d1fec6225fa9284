package com.belvovio.signature.internal.slides;

/**
 * Determines predefined (standard) table format.
 */
public final class TableStylePreset extends com.belvovio.signature.internal.slides.ms.System.Enum
{
	/**
	 * Custom table format preset.
	 */
	public static final int Custom = -1;
	/**
	 * No table style preset.
	 */
	public static final int None = 0;
	/**
	 * Medium table style 2, accent 1.
	 */
	public static final int MediumStyle2Accent1 = 1;
	/**
	 * Medium table style 2.
	 */
	public static final int MediumStyle2 = 2;
	/**
	 * No table style, no grid.
	 */
	public static final int NoStyleNoGrid = 3;
	/**
	 * Themed table style 1, accent 1.
	 */
	public static final int ThemedStyle1Accent1 = 4;
	/**
	 * Themed table style 1, accent 2.
	 */
	public static final int ThemedStyle1Accent2 = 5;
	/**
	 * Themed table style 1, accent 3.
	 */
	public static final int ThemedStyle1Accent3 = 6;
	/**
	 * Themed table style 1, accent 4.
	 */
	public static final int ThemedStyle1Accent4 = 7;
	/**
	 * Themed table style 1, accent 5.
	 */
	public static final int ThemedStyle1Accent5 = 8;
	/**
	 * Themed table style 1, accent 6.
	 */
	public static final int ThemedStyle1Accent6 = 9;
	/**
	 * No table style, table grid.
	 */
	public static final int NoStyleTableGrid = 10;
	/**
	 * Themed table style 2, accent 1.
	 */
	public static final int ThemedStyle2Accent1 = 11;
	/**
	 * Themed table style 2, accent 2.
	 */
	public static final int ThemedStyle2Accent2 = 12;
	/**
	 * Themed table style 2, accent 3.
	 */
	public static final int ThemedStyle2Accent3 = 13;
	/**
	 * Themed table style 2, accent 4.
	 */
	public static final int ThemedStyle2Accent4 = 14;
	/**
	 * Themed table style 2, accent 5.
	 */
	public static final int ThemedStyle2Accent5 = 15;
	/**
	 * Themed table style 2, accent 6.
	 */
	public static final int ThemedStyle2Accent6 = 16;
	/**
	 * Light table style 1.
	 */
	public static final int LightStyle1 = 17;
	/**
	 * Light table style 1, accent 1.
	 */
	public static final int LightStyle1Accent1 = 18;
	/**
	 * Light table style 1, accent 2.
	 */
	public static final int LightStyle1Accent2 = 19;
	/**
	 * Light table style 1, accent 3.
	 */
	public static final int LightStyle1Accent3 = 20;
	/**
	 * Light table style 1, accent 4.
	 */
	public static final int LightStyle1Accent4 = 21;
	/**
	 * Light table style 2, accent 5.
	 */
	public static final int LightStyle2Accent5 = 22;
	/**
	 * Light table style 1, accent 6.
	 */
	public static final int LightStyle1Accent6 = 23;
	/**
	 * Light table style 2.
	 */
	public static final int LightStyle2 = 24;
	/**
	 * Light table style 2, accent 1.
	 */
	public static final int LightStyle2Accent1 = 25;
	/**
	 * Light table style 2, accent 2.
	 */
	public static final int LightStyle2Accent2 = 26;
	/**
	 * Light table style 2, accent 3.
	 */
	public static final int LightStyle2Accent3 = 27;
	/**
	 * Medium table style 2, accent 3.
	 */
	public static final int MediumStyle2Accent3 = 28;
	/**
	 * Medium table style 2, accent 4.
	 */
	public static final int MediumStyle2Accent4 = 29;
	/**
	 * Medium table style 2, accent 5.
	 */
	public static final int MediumStyle2Accent5 = 30;
	/**
	 * Light table style 2, accent 6.
	 */
	public static final int LightStyle2Accent6 = 31;
	/**
	 * Light table style 2, accent 4.
	 */
	public static final int LightStyle2Accent4 = 32;
	/**
	 * Light table style 3.
	 */
	public static final int LightStyle3 = 33;
	/**
	 * Light table style 3, accent 1.
	 */
	public static final int LightStyle3Accent1 = 34;
	/**
	 * Medium table style 2, accent 2.
	 */
	public static final int MediumStyle2Accent2 = 35;
	/**
	 * Light table style 3, accent 2.
	 */
	public static final int LightStyle3Accent2 = 36;
	/**
	 * Light table style 3, accent 3.
	 */
	public static final int LightStyle3Accent3 = 37;
	/**
	 * Light table style 3, accent 4.
	 */
	public static final int LightStyle3Accent4 = 38;
	/**
	 * Light table style 3, accent 5.
	 */
	public static final int LightStyle3Accent5 = 39;
	/**
	 * Light table style 3, accent 6.
	 */
	public static final int LightStyle3Accent6 = 40;
	/**
	 * Medium table style 1.
	 */
	public static final int MediumStyle1 = 41;
	/**
	 * Medium table style 1, accent 1.
	 */
	public static final int MediumStyle1Accent1 = 42;
	/**
	 * Medium table style 1, accent 2.
	 */
	public static final int MediumStyle1Accent2 = 43;
	/**
	 * Medium table style 1, accent 3.
	 */
	public static final int MediumStyle1Accent3 = 44;
	/**
	 * Medium table style 1, accent 4.
	 */
	public static final int MediumStyle1Accent4 = 45;
	/**
	 * Medium table style 1, accent 5.
	 */
	public static final int MediumStyle1Accent5 = 46;
	/**
	 * Medium table style 1, accent 6.
	 */
	public static final int MediumStyle1Accent6 = 47;
	/**
	 * Medium table style 2, accent 6.
	 */
	public static final int MediumStyle2Accent6 = 48;
	/**
	 * Medium table style 3.
	 */
	public static final int MediumStyle3 = 49;
	/**
	 * Medium table style 3, accent 1.
	 */
	public static final int MediumStyle3Accent1 = 50;
	/**
	 * Medium table style 3, accent 2.
	 */
	public static final int MediumStyle3Accent2 = 51;
	/**
	 * Medium table style 3, accent 3.
	 */
	public static final int MediumStyle3Accent3 = 52;
	/**
	 * Medium table style 3, accent 4.
	 */
	public static final int MediumStyle3Accent4 = 53;
	/**
	 * Medium table style 3, accent 5.
	 */
	public static final int MediumStyle3Accent5 = 54;
	/**
	 * Medium table style 3, accent 6.
	 */
	public static final int MediumStyle3Accent6 = 55;
	/**
	 * Medium table style 4.
	 */
	public static final int MediumStyle4 = 56;
	/**
	 * Medium table style 4, accent 1.
	 */
	public static final int MediumStyle4Accent1 = 57;
	/**
	 * Medium table style 4, accent 2.
	 */
	public static final int MediumStyle4Accent2 = 58;
	/**
	 * Medium table style 4, accent 3.
	 */
	public static final int MediumStyle4Accent3 = 59;
	/**
	 * Medium table style 4, accent 4.
	 */
	public static final int MediumStyle4Accent4 = 60;
	/**
	 * Medium table style 4, accent 5.
	 */
	public static final int MediumStyle4Accent5 = 61;
	/**
	 * Medium table style 4, accent 6.
	 */
	public static final int MediumStyle4Accent6 = 62;
	/**
	 * Dark table style 1.
	 */
	public static final int DarkStyle1 = 63;
	/**
	 * Dark table style 1, accent 1.
	 */
	public static final int DarkStyle1Accent1 = 64;
	/**
	 * Dark table style 1, accent 2.
	 */
	public static final int DarkStyle1Accent2 = 65;
	/**
	 * Dark table style 1, accent 3.
	 */
	public static final int DarkStyle1Accent3 = 66;
	/**
	 * Dark table style 1, accent 4.
	 */
	public static final int DarkStyle1Accent4 = 67;
	/**
	 * Dark table style 1, accent 5.
	 */
	public static final int DarkStyle1Accent5 = 68;
	/**
	 * Dark table style 1, accent 6.
	 */
	public static final int DarkStyle1Accent6 = 69;
	/**
	 * Dark table style 2.
	 */
	public static final int DarkStyle2 = 70;
	/**
	 * Dark table style 2, accent 1 - accent 2.
	 */
	public static final int DarkStyle2Accent1Accent2 = 71;
	/**
	 * Dark table style 2, accent 3 - accent 4.
	 */
	public static final int DarkStyle2Accent3Accent4 = 72;
	/**
	 * Dark table style 2, accent 5 - accent 6.
	 */
	public static final int DarkStyle2Accent5Accent6 = 73;
	/**
	 * Light table style 1, accent 5.
	 */
	public static final int LightStyle1Accent5 = 74;

	/**
	 * This class only holds constants and is never instantiated.
	 */
	private TableStylePreset()
	{
	}

	/**
	 * Registers every preset name with its value on the Enum base so names and numbers can be
	 * mapped both ways. Each addConstant pair must match the field of the same name above. A field
	 * without a pair here cannot be mapped by name.
	 */
	static
	{
		// Integer.class matches the int type of the fields. Values are passed as long literals but
		// must stay inside int range.
		com.belvovio.signature.internal.slides.ms.System.Enum.register(new com.belvovio.signature.internal.slides.ms.System.Enum.PlainEnumInfo(TableStylePreset.class, Integer.class)
		{
			{
				// Custom is -1, below None at 0, so a valid preset value is not always zero or
				// more.
				addConstant("Custom", -1L);
				addConstant("None", 0L);
				// The numbers do not follow style families in order. For example,
				// MediumStyle2Accent1 is 1 but MediumStyle2Accent2 is 35. Keep each name with its
				// value rather than renumbering by name.
				addConstant("MediumStyle2Accent1", 1L);
				addConstant("MediumStyle2", 2L);
				addConstant("NoStyleNoGrid", 3L);
				addConstant("ThemedStyle1Accent1", 4L);
				addConstant("ThemedStyle1Accent2", 5L);
				addConstant("ThemedStyle1Accent3", 6L);
				addConstant("ThemedStyle1Accent4", 7L);
				addConstant("ThemedStyle1Accent5", 8L);
				addConstant("ThemedStyle1Accent6", 9L);
				addConstant("NoStyleTableGrid", 10L);
				addConstant("ThemedStyle2Accent1", 11L);
				addConstant("ThemedStyle2Accent2", 12L);
				addConstant("ThemedStyle2Accent3", 13L);
				addConstant("ThemedStyle2Accent4", 14L);
				addConstant("ThemedStyle2Accent5", 15L);
				addConstant("ThemedStyle2Accent6", 16L);
				addConstant("LightStyle1", 17L);
				addConstant("LightStyle1Accent1", 18L);
				addConstant("LightStyle1Accent2", 19L);
				addConstant("LightStyle1Accent3", 20L);
				addConstant("LightStyle1Accent4", 21L);
				// LightStyle2Accent5 sits at 22 among the LightStyle1 accents. LightStyle1Accent5
				// is 74.
				addConstant("LightStyle2Accent5", 22L);
				addConstant("LightStyle1Accent6", 23L);
				addConstant("LightStyle2", 24L);
				addConstant("LightStyle2Accent1", 25L);
				addConstant("LightStyle2Accent2", 26L);
				addConstant("LightStyle2Accent3", 27L);
				// MediumStyle2Accent3 to MediumStyle2Accent5 take 28 to 30, inside the light style
				// range.
				addConstant("MediumStyle2Accent3", 28L);
				addConstant("MediumStyle2Accent4", 29L);
				addConstant("MediumStyle2Accent5", 30L);
				addConstant("LightStyle2Accent6", 31L);
				addConstant("LightStyle2Accent4", 32L);
				addConstant("LightStyle3", 33L);
				addConstant("LightStyle3Accent1", 34L);
				addConstant("MediumStyle2Accent2", 35L);
				addConstant("LightStyle3Accent2", 36L);
				addConstant("LightStyle3Accent3", 37L);
				addConstant("LightStyle3Accent4", 38L);
				addConstant("LightStyle3Accent5", 39L);
				addConstant("LightStyle3Accent6", 40L);
				addConstant("MediumStyle1", 41L);
				addConstant("MediumStyle1Accent1", 42L);
				addConstant("MediumStyle1Accent2", 43L);
				addConstant("MediumStyle1Accent3", 44L);
				addConstant("MediumStyle1Accent4", 45L);
				addConstant("MediumStyle1Accent5", 46L);
				addConstant("MediumStyle1Accent6", 47L);
				addConstant("MediumStyle2Accent6", 48L);
				addConstant("MediumStyle3", 49L);
				addConstant("MediumStyle3Accent1", 50L);
				addConstant("MediumStyle3Accent2", 51L);
				addConstant("MediumStyle3Accent3", 52L);
				addConstant("MediumStyle3Accent4", 53L);
				addConstant("MediumStyle3Accent5", 54L);
				addConstant("MediumStyle3Accent6", 55L);
				addConstant("MediumStyle4", 56L);
				addConstant("MediumStyle4Accent1", 57L);
				addConstant("MediumStyle4Accent2", 58L);
				addConstant("MediumStyle4Accent3", 59L);
				addConstant("MediumStyle4Accent4", 60L);
				addConstant("MediumStyle4Accent5", 61L);
				addConstant("MediumStyle4Accent6", 62L);
				addConstant("DarkStyle1", 63L);
				addConstant("DarkStyle1Accent1", 64L);
				addConstant("DarkStyle1Accent2", 65L);
				addConstant("DarkStyle1Accent3", 66L);
				addConstant("DarkStyle1Accent4", 67L);
				addConstant("DarkStyle1Accent5", 68L);
				addConstant("DarkStyle1Accent6", 69L);
				addConstant("DarkStyle2", 70L);
				addConstant("DarkStyle2Accent1Accent2", 71L);
				addConstant("DarkStyle2Accent3Accent4", 72L);
				addConstant("DarkStyle2Accent5Accent6", 73L);
				// 74 is the highest value. A new preset needs a new number here and a field with
				// the same name and value.
				addConstant("LightStyle1Accent5", 74L);
			}
		});
	}

}
