/*
 * Null-checking predicates that report whether a decorated node or glyph path has anything to
 * draw. hasContent is true when either the primary color matrix or the fill info is present.
 */
package com.belvovio.signature.internal.c.a.pd.internal.geometry2;

public class TextChecks
{
	public static boolean hasContent(Decorated decoration)
	{
		return hasPrimary(decoration) || hasSecondary(decoration);
	}

	public static boolean hasPrimary(Decorated decoration)
	{
		// A non-null but empty color matrix counts as no primary content.
		return decoration.getColor() != null && !decoration.getColor().isEmpty();
	}

	public static boolean hasSecondary(Decorated decoration)
	{
		// Fill info with a zero count counts as no secondary content.
		return decoration.getFillInfo() != null && decoration.getFillInfo().getCount() != 0;
	}

	public static boolean hasAnyChild(GlyphPath glyph)
	{
		// True when the glyph path carries at least one of a brush or a pen.
		return glyph.getBrush() != null || glyph.getPen() != null;
	}
}
