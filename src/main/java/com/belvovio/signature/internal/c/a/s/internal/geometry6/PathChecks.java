/*
 * Static predicates used to inspect layout items and glyph paths. hasExtent holds when a
 * non-identity transform is set or the content has a nonzero count. hasPaint holds when a pen or a
 * brush is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

public class PathChecks
{
	public static boolean hasExtent(LayoutItem style)
	{
		return hasTransform(style) ||
			   hasContent(style);
	}

	public static boolean hasTransform(LayoutItem style)
	{
		return style.getTransform() != null && !style.getTransform().isIdentity();
	}

	public static boolean hasContent(LayoutItem style)
	{
		return style.getContent() != null && style.getContent().getCount() != 0;
	}


	public static boolean hasPaint(GlyphPath chunk)
	{
		return chunk.getPen() != null || chunk.getBrush() != null;
	}
}
