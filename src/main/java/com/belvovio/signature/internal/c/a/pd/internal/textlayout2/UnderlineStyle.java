package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

// <summary> An enumeration of DrawingML text underline styles. </summary>
public final class UnderlineStyle extends EnumBase
{
	// <summary> No underline.</summary>
	public static final int none = 0;

	// <summary> Underline individual words only.</summary>
	public static final int words = 1;

	// <summary> Single underline for text.</summary>
	public static final int single = 2;

	// <summary> Double underline for text.</summary>
	public static final int doubleLine = 3;

	// <summary> Heavy underline for text.</summary>
	public static final int heavy = 4;

	// <summary> Dotted underline for text.</summary>
	public static final int dotted = 5;

	// <summary> Heavy, dotted underline for text.</summary>
	public static final int heavyDotted = 6;

	// <summary> Dashed underline for text.</summary>
	public static final int dashed = 7;

	// <summary> Heavy, dashed underline for text.</summary>
	public static final int heavyDashed = 8;

	// <summary> Long, dashed underline for text.</summary>
	public static final int longDashed = 9;

	// <summary> Heavy, long, dashed underline for text.</summary>
	public static final int heavyLongDashed = 10;

	// <summary> Dot-and-dash underline for text.</summary>
	public static final int dotDash = 11;

	// <summary> Heavy dot-and-dash underline for text.</summary>
	public static final int heavyDotDash = 12;

	// <summary> Dot-and-double-dash underline for text.</summary>
	public static final int dotDotDash = 13;

	// <summary> Heavy dot-and-double-dash underline for text.</summary>
	public static final int heavyDotDotDash = 14;

	// <summary> Wavy underline for text.</summary>
	public static final int wavy = 15;

	// <summary> Heavy, wavy underline for text.</summary>
	public static final int heavyWavy = 16;

	// <summary> Double, wavy underline for text.</summary>
	public static final int doubleWavy = 17;

	/**
	 * Values 0 to 17 are contiguous, with none at 0. Each field is registered under its
	 * capitalized name.
	 */
	static
	{
		register(new EnumBase.EnumDefinition(UnderlineStyle.class, Integer.class)
		{{
			this.addValue("None", none);
			this.addValue("Words", words);
			this.addValue("Single", single);
			// The field is doubleLine because double is a Java keyword. It is still registered as
			// "Double", so name lookups use that string.
			this.addValue("Double", doubleLine);
			this.addValue("Heavy", heavy);
			this.addValue("Dotted", dotted);
			this.addValue("HeavyDotted", heavyDotted);
			this.addValue("Dashed", dashed);
			this.addValue("HeavyDashed", heavyDashed);
			this.addValue("LongDashed", longDashed);
			this.addValue("HeavyLongDashed", heavyLongDashed);
			this.addValue("DotDash", dotDash);
			this.addValue("HeavyDotDash", heavyDotDash);
			this.addValue("DotDotDash", dotDotDash);
			this.addValue("HeavyDotDotDash", heavyDotDotDash);
			this.addValue("Wavy", wavy);
			this.addValue("HeavyWavy", heavyWavy);
			this.addValue("DoubleWavy", doubleWavy);
		}});
	}

	private UnderlineStyle()
	{
	}
}
