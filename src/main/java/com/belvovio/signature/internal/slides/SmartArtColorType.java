package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * Represents the type of this color definition
 */
public final class SmartArtColorType extends Enum
{
	/**
	 * Dark 1 outline
	 */
	public static final int Dark1Outline = 0;
	/**
	 * Dark 2 outline
	 */
	public static final int Dark2Outline = 1;
	/**
	 * Dark fill
	 */
	public static final int DarkFill = 2;
	/**
	 * Colorful accent colors
	 */
	public static final int ColorfulAccentColors = 3;
	/**
	 * Colorful accent colors (2 to 3)
	 */
	public static final int ColorfulAccentColors2to3 = 4;
	/**
	 * Colorful accent colors (3 to 4)
	 */
	public static final int ColorfulAccentColors3to4 = 5;
	/**
	 * Colorful accent colors (4 to 5)
	 */
	public static final int ColorfulAccentColors4to5 = 6;
	/**
	 * Colorful accent colors (5 to 6)
	 */
	public static final int ColorfulAccentColors5to6 = 7;
	/**
	 * Colored outline accent 1
	 */
	public static final int ColoredOutlineAccent1 = 8;
	/**
	 * Colored fill accent 1
	 */
	public static final int ColoredFillAccent1 = 9;
	/**
	 * Gradient range accent1
	 */
	public static final int GradientRangeAccent1 = 10;
	/**
	 * Gradient loop accent 1
	 */
	public static final int GradientLoopAccent1 = 11;
	/**
	 * Transparent gradient range accent 1
	 */
	public static final int TransparentGradientRangeAccent1 = 12;
	/**
	 * Colored outline accent2
	 */
	public static final int ColoredOutlineAccent2 = 13;
	/**
	 * Colored fill accent 2
	 */
	public static final int ColoredFillAccent2 = 14;
	/**
	 * Gradient range accent 2
	 */
	public static final int GradientRangeAccent2 = 15;
	/**
	 * Gradient loop accent2
	 */
	public static final int GradientLoopAccent2 = 16;
	/**
	 * Transparent gradient range accent 2
	 */
	public static final int TransparentGradientRangeAccent2 = 17;
	/**
	 * Colored outline accent 3
	 */
	public static final int ColoredOutlineAccent3 = 18;
	/**
	 * Colored fill accent 3
	 */
	public static final int ColoredFillAccent3 = 19;
	/**
	 * Gradient range accent3
	 */
	public static final int GradientRangeAccent3 = 20;
	/**
	 * Gradient loop accent 3
	 */
	public static final int GradientLoopAccent3 = 21;
	/**
	 * Transparent gradient range accent 3
	 */
	public static final int TransparentGradientRangeAccent3 = 22;
	/**
	 * Colored outline accent 4
	 */
	public static final int ColoredOutlineAccent4 = 23;
	/**
	 * Colored fill accent 4
	 */
	public static final int ColoredFillAccent4 = 24;
	/**
	 * Gradient range accent 4
	 */
	public static final int GradientRangeAccent4 = 25;
	/**
	 * Gradient loop accent 4
	 */
	public static final int GradientLoopAccent4 = 26;
	/**
	 * Transparent gradient range accent 4
	 */
	public static final int TransparentGradientRangeAccent4 = 27;
	/**
	 * Colored outline accent 5
	 */
	public static final int ColoredOutlineAccent5 = 28;
	/**
	 * Colored fill accent 5
	 */
	public static final int ColoredFillAccent5 = 29;
	/**
	 * Gradient range accent 5
	 */
	public static final int GradientRangeAccent5 = 30;
	/**
	 * Gradient loop accent 5
	 */
	public static final int GradientLoopAccent5 = 31;
	/**
	 * Transparent gradient range accent 5
	 */
	public static final int TransparentGradientRangeAccent5 = 32;
	/**
	 * Colored outline accent 6
	 */
	public static final int ColoredOutlineAccent6 = 33;
	/**
	 * Colored fill accent 6
	 */
	public static final int ColoredFillAccent6 = 34;
	/**
	 * Gradient range accent 6
	 */
	public static final int GradientRangeAccent6 = 35;
	/**
	 * Gradient loop accent 6
	 */
	public static final int GradientLoopAccent6 = 36;
	/**
	 * Transparent gradient range accent 6
	 */
	public static final int TransparentGradientRangeAccent6 = 37;

	/**
	 * Registers each name with its number for the Enum base. The strings and values must be kept
	 * in step with the fields by hand.
	 */
	static
	{
		// The underlying type is declared as Integer, while each value below is passed as a long.
		Enum.register(new PlainEnumInfo(SmartArtColorType.class, Integer.class)
		{
			{
				addConstant("Dark1Outline", 0L);
				addConstant("Dark2Outline", 1L);
				addConstant("DarkFill", 2L);
				addConstant("ColorfulAccentColors", 3L);
				addConstant("ColorfulAccentColors2to3", 4L);
				addConstant("ColorfulAccentColors3to4", 5L);
				addConstant("ColorfulAccentColors4to5", 6L);
				addConstant("ColorfulAccentColors5to6", 7L);
				// Each accent from 1 to 6 takes five consecutive values in the order outline,
				// fill, gradient range, gradient loop, transparent gradient range. Accent n starts
				// at 8 + 5 × (n − 1). For example, accent 3 starts at 18, and the transparent
				// gradient range of accent 6 is 8 + 25 + 4 = 37.
				addConstant("ColoredOutlineAccent1", 8L);
				addConstant("ColoredFillAccent1", 9L);
				addConstant("GradientRangeAccent1", 10L);
				addConstant("GradientLoopAccent1", 11L);
				addConstant("TransparentGradientRangeAccent1", 12L);
				addConstant("ColoredOutlineAccent2", 13L);
				addConstant("ColoredFillAccent2", 14L);
				addConstant("GradientRangeAccent2", 15L);
				addConstant("GradientLoopAccent2", 16L);
				addConstant("TransparentGradientRangeAccent2", 17L);
				addConstant("ColoredOutlineAccent3", 18L);
				addConstant("ColoredFillAccent3", 19L);
				addConstant("GradientRangeAccent3", 20L);
				addConstant("GradientLoopAccent3", 21L);
				addConstant("TransparentGradientRangeAccent3", 22L);
				addConstant("ColoredOutlineAccent4", 23L);
				addConstant("ColoredFillAccent4", 24L);
				addConstant("GradientRangeAccent4", 25L);
				addConstant("GradientLoopAccent4", 26L);
				addConstant("TransparentGradientRangeAccent4", 27L);
				addConstant("ColoredOutlineAccent5", 28L);
				addConstant("ColoredFillAccent5", 29L);
				addConstant("GradientRangeAccent5", 30L);
				addConstant("GradientLoopAccent5", 31L);
				addConstant("TransparentGradientRangeAccent5", 32L);
				addConstant("ColoredOutlineAccent6", 33L);
				addConstant("ColoredFillAccent6", 34L);
				addConstant("GradientRangeAccent6", 35L);
				addConstant("GradientLoopAccent6", 36L);
				addConstant("TransparentGradientRangeAccent6", 37L);
			}
		});
	}

	/**
	 * The class is never instantiated. Callers use only its int constants.
	 */
	private SmartArtColorType()
	{
	}
}
