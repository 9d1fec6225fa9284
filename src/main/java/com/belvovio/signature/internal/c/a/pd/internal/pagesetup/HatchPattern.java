package com.belvovio.signature.internal.c.a.pd.internal.pagesetup;

/** 
 *  Defines the hatch patterns available for hatch brushes.
*/ 
public enum HatchPattern {
	/**
	 * Each code is a pattern index into the PatternTextures table, so it must stay within 0..52.
	 * Codes are not unique: Cross, LargeGrid and Max are all 4, and Horizontal and Min are both 0.
	 * These render identically, and getCode cannot tell them apart.
	 */
	BackwardDiagonal(3),
	/** 
	 *  Specifies horizontal and vertical lines that cross.
	*/ 
	Cross(4),
	DarkDownwardDiagonal(20),
	/** 
	 *  Specifies a pattern of horizontal lines.
	*/ 
	DarkHorizontal(29),
	DarkUpwardDiagonal(21),
	/** 
	 *  Specifies a pattern of vertical lines.
	*/ 
	DarkVertical(28),
	DashedDownwardDiagonal(30),
	/** 
	 *  Specifies a horizontal hatch with dashes.
	*/ 
	DashedHorizontal(32),
	DashedUpwardDiagonal(31),
	/** 
	 *  Specifies a vertical hatch with dashes.
	*/ 
	DashedVertical(33),
	/** 
	 *  Specifies a diagonal hatch with bricks.
	*/ 
	DiagonalBrick(38),
	/** 
	 *  Specifies diagonal crisscrosses.
	*/ 
	DiagonalCross(5),
	Divot(42),
	DottedDiamond(44),
	DottedGrid(43),
	ForwardDiagonal(2),
	/** 
	 *  Specifies horizontal lines.
	*/ 
	Horizontal(0),
	/** 
	 *  Specifies a hatch with a horizontal brick pattern.
	*/ 
	HorizontalBrick(39),
	/** 
	 *  Specifies alternating black and white boxes.
	*/ 
	LargeCheckerBoard(50),
	/** 
	 *  Specifies speckled pattern.
	*/ 
	LargeConfetti(35),
	/** 
	 *  Specifies large grid.
	*/ 
	LargeGrid(4),
	/** 
	 *  Specifies a diagonal hatch.
	*/ 
	LightDownwardDiagonal(18),
	/** 
	 *  Specifies a light horizontal hatch.
	*/ 
	LightHorizontal(25),
	/** 
	 *  Specifies a light diagonal hatch.
	*/ 
	LightUpwardDiagonal(19),
	/** 
	 *  Specifies a light vertical hatch.
	*/ 
	LightVertical(24),
	/** 
	 *  Specifies the maximum value.
	*/ 
	Max(4),
	/** 
	 *  Specifies the minimum value.
	*/ 
	Min(0),
	/** 
	 *  Specifies narrow horizontal lines.
	*/ 
	NarrowHorizontal(27),
	/** 
	 *  Specifies narrow vertical lines.
	*/ 
	NarrowVertical(26),
	OutlinedDiamond(51),
	Percent05(6),
	Percent10(7),
	Percent20(8),
	Percent25(9),
	Percent30(10),
	Percent40(11),
	/** 
	 *  Specifies a pattern of 50 percent foreground and 50 percent background.
	*/ 
	Percent50(12),
	Percent60(13),
	Percent70(14),
	Percent75(15),
	Percent80(16),
	Percent90(17),
	/** 
	 *  Specifies horizontal lines that cross vertical lines.
	*/ 
	Plaid(41),
	/** 
	 * Specifies slanted horizontal lines.
	*/
	Shingle(45),
	/** 
	 *  Specifies alternating black and white boxes.
	*/ 
	SmallCheckerBoard(49),
	/** 
	 *  Specifies speckled pattern.
	*/ 
	SmallConfetti(34),
	/** 
	 *  Specifies small grid.
	*/ 
	SmallGrid(48),
	SolidDiamond(52),
	Sphere(47),
	/** 
	 *  Specifies a hatch with trellis pattern.
	*/ 
	Trellis(46),
	/** 
	 *  Specifies vertical lines.
	*/ 
	Vertical(1),
	Wave(37),
	/** 
	 *  Specifies a hatch with horizontal and vertical lines.
	*/ 
	Weave(40),
	/** 
	 *  Specifies large forward diagonals.
	*/ 
	WideDownwardDiagonal(22),
	/** 
	 *  Specifies large backward diagonals.
	*/ 
	WideUpwardDiagonal(23),
	/** 
	 *  Specifies a hatch that has the zigzag pattern.
	*/
	ZigZag(36);

	/**
	 * Returns a fresh array on each call, so a caller that changes it does not affect others.
	 */
	public static HatchPattern[] getValues() {
		return values().clone();
	}

	/**
	 * The name must match a constant exactly, case included, such as "Percent50". Any other name
	 * throws IllegalArgumentException, and null throws NullPointerException.
	 */
	public static HatchPattern parse(String name) {
		return Enum.valueOf(HatchPattern.class, name);
	}

	/**
	 * The code is independent of ordinal(). BackwardDiagonal has ordinal 0 but code 3, so persist
	 * or index by getCode, never by ordinal.
	 */
	private HatchPattern(int value) { patternCode = value; }

	private int patternCode;

	/** 
	 *  Returns an <code>int</code> that represents the current <code>HatchPattern</code>
	*/ 
	public int getCode() { return patternCode; }

}
