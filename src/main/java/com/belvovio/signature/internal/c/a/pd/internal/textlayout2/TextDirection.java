package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

// <summary> A list of possible values for the typographic direction of text. </summary>
public final class TextDirection extends EnumBase
{
	// <summary> Extend words horizontally. </summary>
	public static final int horizontal = 0;

	// <summary> Flow words from left to right and stack them from top to bottom. </summary>
	public static final int vertical = 1;

	// <summary> Rotate words 270 degrees and extend them horizontally. </summary>
	public static final int vertical270 = 2;

	// <summary> Stack words with each character upright. </summary>
	public static final int wordArtVertical = 3;

	// <summary> Flow words from top to bottom and stack them from right to left. </summary>
	public static final int eastAsianVertical = 4;

	// <summary> Flow words from left to right and rotate them 90 degrees clockwise. </summary>
	public static final int mongolianVertical = 5;

	/**
	 * Has no description of its own. Its value is 6, the last in the 0 to 6 range.
	 */
	public static final int wordArtVerticalRightToLeft = 6;

	/**
	 * Registers each constant under its capitalized name. Renaming a registered string changes
	 * which name resolves to which value.
	 */
	static
	{
		register(new EnumBase.EnumDefinition(TextDirection.class, Integer.class)
		{{
			this.addValue("Horizontal", horizontal);
			this.addValue("Vertical", vertical);
			this.addValue("Vertical270", vertical270);
			this.addValue("WordArtVertical", wordArtVertical);
			this.addValue("EastAsianVertical", eastAsianVertical);
			this.addValue("MongolianVertical", mongolianVertical);
			this.addValue("WordArtVerticalRightToLeft", wordArtVerticalRightToLeft);
		}});
	}

	private TextDirection()
	{
	}
}
