package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.ms.System.Enum;

/**
 * Presentation slide size type
 */
public final class SlideSizeType extends Enum
{
	/**
	 * Specifies that the slides are sized for an on-screen show.
	 */
	public static final int OnScreen = 0;
	/**
	 * Represents a letter paper slide size.
	 */
	public static final int LetterPaper = 1;
	/**
	 * Represents an A4 paper slide size.
	 */
	public static final int A4Paper = 2;
	/**
	 * Represents a 35 mm slide size.
	 */
	public static final int Slide35mm = 3;
	/**
	 * Represents an overhead slide size.
	 */
	public static final int Overhead = 4;
	/**
	 * Represents a banner slide size.
	 */
	public static final int Banner = 5;
	/**
	 * Represents a user defined slide size.
	 */
	public static final int Custom = 6;
	/**
	 * Represents a ledger slide size.
	 */
	public static final int Ledger = 7;
	/**
	 * Represents an A3 paper slide size.
	 */
	public static final int A3Paper = 8;
	/**
	 * Represents a B4 ISO paper slide size.
	 */
	public static final int B4IsoPaper = 9;
	/**
	 * Represents a B5 ISO paper slide size.
	 */
	public static final int B5IsoPaper = 10;
	/**
	 * Represents a B4 JIS paper slide size.
	 */
	public static final int B4JisPaper = 11;
	/**
	 * Represents a B5 JIS paper slide size.
	 */
	public static final int B5JisPaper = 12;
	/**
	 * Represents a Hagaki card slide size.
	 */
	public static final int HagakiCard = 13;
	/**
	 * Specifies that the slides are sized for display in the 16:9 aspect ratio.
	 */
	public static final int OnScreen16x9 = 14;
	/**
	 * Specifies that the slides are sized for display in the 16:10 aspect ratio.
	 */
	public static final int OnScreen16x10 = 15;
	/**
	 * Represents a widescreen slide size.
	 */
	public static final int Widescreen = 16;

	/**
	 * Registers each name with its number so the Enum base can map between the two. These pairs
	 * must match the fields above by hand, because nothing links a field to its string here.
	 */
	static
	{
		// The underlying type is declared as Integer, although each value below is passed as a
		// long literal.
		Enum.register(new PlainEnumInfo(SlideSizeType.class, Integer.class)
		{
			{
				addConstant("OnScreen", 0L);
				addConstant("LetterPaper", 1L);
				addConstant("A4Paper", 2L);
				addConstant("Slide35mm", 3L);
				addConstant("Overhead", 4L);
				addConstant("Banner", 5L);
				addConstant("Custom", 6L);
				addConstant("Ledger", 7L);
				addConstant("A3Paper", 8L);
				addConstant("B4IsoPaper", 9L);
				addConstant("B5IsoPaper", 10L);
				addConstant("B4JisPaper", 11L);
				addConstant("B5JisPaper", 12L);
				addConstant("HagakiCard", 13L);
				addConstant("OnScreen16x9", 14L);
				addConstant("OnScreen16x10", 15L);
				addConstant("Widescreen", 16L);
			}
		});
	}

	/**
	 * The class is never instantiated. Callers use only its int constants.
	 */
	private SlideSizeType()
	{
	}
}
