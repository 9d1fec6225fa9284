package com.belvovio.signature.internal.c.a.pd.internal.textlayout2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

// <summary> Specifies the horizontal alignment for a paragraph. </summary>
public final class ParagraphAlignment extends EnumBase
{
	// <summary> Left-align the paragraph. </summary>
	public static final int left = 0;

	// <summary> Center-align the paragraph. </summary>
	public static final int center = 1;

	// <summary> Right-align the paragraph. </summary>
	public static final int right = 2;

	// <summary> Fully justify the paragraph. </summary>
	public static final int justified = 3;

	// <summary> Justify the paragraph using a medium character compression ratio. </summary>
	public static final int justifiedLow = 4;

	// <summary> Align paragraph with both indents. </summary>
	public static final int distributed = 5;

	// <summary> Align Thai language paragraph with both indents. </summary>
	public static final int thaiDistributed = 6;

	/**
	 * Values 0 to 6 are contiguous. The registered names are the field names with a capital first
	 * letter, and lookups by name depend on those exact strings.
	 */
	static
	{
		register(new EnumBase.EnumDefinition(ParagraphAlignment.class, Integer.class)
		{{
			this.addValue("Left", left);
			this.addValue("Center", center);
			this.addValue("Right", right);
			this.addValue("Justified", justified);
			this.addValue("JustifiedLow", justifiedLow);
			this.addValue("Distributed", distributed);
			this.addValue("ThaiDistributed", thaiDistributed);
		}});
	}

	private ParagraphAlignment()
	{
	}
}
