package com.belvovio.signature.internal.shapes4;

/**
 * Class used to check whether two styles can be merged into a single cell style.
 * 
 */
class StyleComparer
{
	private Style primaryStyle = null;
	private Style secondaryStyle = null;
	private Style defaultStyle = null;
	boolean useDefaultOnly = false;
	
	/**
	 * Initializes new object of StyleComparer class.
	 *
	 * @param defaultStyle Style used in place of a <c>null</c> style and for unset properties.
	 * @param primaryStyle Initial style; <c>null</c> means the default style.
	 * @param secondaryStyle The style you want to merge with primaryStyle into a single cell style.
	 */
	StyleComparer(Style defaultStyle, Style primaryStyle, Style secondaryStyle)
	{
		// A null primary or secondary style is replaced by defaultStyle, so later checks read
		// defaultStyle's values in its place.
		this.primaryStyle = (primaryStyle == null) ? defaultStyle : primaryStyle;
		this.secondaryStyle = (secondaryStyle == null) ? defaultStyle : secondaryStyle;
		this.defaultStyle = defaultStyle;
	}
	
	/// Checks whether specified styles has compatible horizontal alignment.
	boolean isAlignmentCompatible()
	{
		// An alignment that is not set falls back to defaultStyle's alignment.
		int firstStyleAlignment = primaryStyle.isHorizontalAlignmentSet() ? primaryStyle.getHorizontalAlignment() : defaultStyle.getHorizontalAlignment();
		int secondStyleAlignment = secondaryStyle.isHorizontalAlignmentSet() ? secondaryStyle.getHorizontalAlignment() : defaultStyle.getHorizontalAlignment();
		
		// A primary alignment of 1286 is compatible only with 1286 in the secondary. A primary of
		// 259 or 1802 is never compatible.
		if (firstStyleAlignment == 1286 && secondStyleAlignment != 1286)
		{
			return false;
		}
		if (firstStyleAlignment == 259 || firstStyleAlignment == 1802)
		{
			return false;
		}
		return true;
	}
	
	/// Checks whether specified styles has compatible fill pattern and colors.
	boolean isFillCompatible()
	{
		// Fill is compared only when at least one style has these flags modified. An unmodified
		// side is compared through defaultStyle.
		boolean firstStyleModified = primaryStyle.isModified(29360128);
		boolean secondStyleModified = secondaryStyle.isModified(29360128);
		
		if (!firstStyleModified && !secondStyleModified)
		{
			return true;
		}
		Style fstStyle = firstStyleModified ? primaryStyle : defaultStyle;
		Style sndStyle = secondStyleModified ? secondaryStyle : defaultStyle;

		if ((fstStyle.getPattern() == sndStyle.getPattern())
			&& (fstStyle.backgroundColor.isSame(sndStyle.backgroundColor)) 
			&& (fstStyle.foregroundColor.isSame(sndStyle.foregroundColor)))
		{
			return true;
		}
		return false;
	}
	
	/// Checks whether the borders of the given type are equal in both collections.
	boolean areBordersEqual(BorderCollection fstBorderCollection, BorderCollection sndBorderCollection, int borderType)
	{
		Border border1 = getBorder(fstBorderCollection, borderType);
		Border border2 = getBorder(sndBorderCollection, borderType);
		
		// Two absent borders count as equal, and one absent border counts as different.
		if (border1 == null)
		{
			return border2 == null;
		}
		else if (border2 == null)
		{
			return false;
		}
		return (border1.getLineStyle() == border2.getLineStyle()) && (border1.color.isSame(border2.color));
	}
	
	/// Returns the border of the given type, or null when it has no line style.
	Border getBorder(BorderCollection borders, int borderType)
	{
		if (borders == null) return null;
		
		Border b =  borders.getByBorderType(borderType);
		// A border with line style 0 is treated as absent.
		return b.getLineStyle() == 0 ? null : b;
	}
	
	/// Checks whether specified styles has compatible borders.
	boolean areBordersCompatible()
	{
		// With useDefaultOnly, each style's own borders are used even when not set. Otherwise an
		// unset side falls back to defaultStyle, or to null.
		BorderCollection fstBorders = (primaryStyle.isBorderSet() || useDefaultOnly) ? primaryStyle.getBorderCollection() : defaultStyle.isBorderSet() ? defaultStyle.getBorderCollection() : null;
		BorderCollection sndBorders = (secondaryStyle.isBorderSet() || useDefaultOnly) ? secondaryStyle.getBorderCollection() : defaultStyle.isBorderSet() ? defaultStyle.getBorderCollection() : null;
		
		if (fstBorders == null && sndBorders == null)
		{
			return true;
		}
		// A type 2 border on the primary or a type 1 border on the secondary prevents merging.
		// Types 4 and 8 must then match.
		if (getBorder(fstBorders, 2) != null || getBorder(sndBorders, 1) != null)
		{
			return false;
		}
		if (!areBordersEqual(fstBorders, sndBorders, 4))
		{
			return false;
		}
		if (!areBordersEqual(fstBorders, sndBorders, 8))
		{
			return false;
		}
		return true;
	}
	
	Border getEffectiveTopBorder()
	{
		// With useDefaultOnly, the secondary style's borders are used even when not set.
		Style style = secondaryStyle.isBorderSet() ? secondaryStyle : defaultStyle;
		if (useDefaultOnly)
			style = secondaryStyle;
		return getBorder(style.getBorderCollection(), 2);
	}
}
