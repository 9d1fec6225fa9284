/*
 * Holds two Interval pairs for the start and end edges of a bordered paragraph layout. fromLayout
 * builds them from border side widths and paragraph spacing, and for spanned formats also from
 * table column widths and cell spacing.
 */
package com.belvovio.signature.internal.layout5;

final class EdgeGeometry
{
	private Interval start;
	private Interval end;
	
	EdgeGeometry()
	{
		this.start = new Interval(0, 0);
		this.end = new Interval(0, 0);
	}
	
	private EdgeGeometry(final int sl, final int sp, final int el, final int ep)
	{
		this.start = new Interval(sl, sp);
		this.end = new Interval(el, ep);
	}
	
	final Interval getStart()
	{
		return this.start;
	}
	
	final void setStart(final Interval value)
	{
		this.start = value;
	}
	
	final Interval getEnd()
	{
		return this.end;
	}
	
	final void setEnd(final Interval value)
	{
		this.end = value;
	}
	
	static EdgeGeometry fromLayout(final ParagraphFormat format)
	{
		BorderedPart startPart = (BorderedPart)format.getLeftPart();
		// The end edge is measured on the peer of the right part, not on the right part itself.
		BorderedPart endPart = (BorderedPart)((BorderedPart)format.getRightPart()).getPeer();
		// In reversed order the leading and trailing parts trade places
		if (((ReversibleOwner)format.getOwner()).isReversed())
		{
			final BorderedPart tmp = startPart;
			startPart = endPart;
			endPart = tmp;
		}
		final int spacing = ((ParagraphProps)startPart.getFormat()).getTopSpacing();
		final int spacing2 = ((ParagraphProps)endPart.getFormat()).getBottomSpacing();
		final int width = TableUtil.getSideWidth(startPart, 1);
		final int width2 = TableUtil.getSideWidth(endPart, 2);
		if (format.isSpanned())
		{
			// Spanned example: with cell spacing 4, top spacing 2 and side width 6, the second
			// start value is 8 + 2 + 6 = 16, and the first is half of column 1's width, or half
			// the side width when the style is empty.
			final int startLength = format.getStyle().isEmpty() ? (width / 2) : (format.getTable().getColumns().getColumn(1).getWidth() / 2);
			final int endLength = format.getTable().getColumns().getColumn(2).getWidth() / 2;
			final int doubleSpacing = format.getCellSpacing() << 1;
			return new EdgeGeometry(startLength, doubleSpacing + spacing + width, endLength, doubleSpacing + spacing2 + width2);
		}
		// In the unspanned case each edge takes half its side width, and the larger of its spacing
		// and that half; side width 10 with spacing 3 gives (5, 5).
		return new EdgeGeometry(width / 2, Math.max(spacing, width / 2), width2 / 2, Math.max(spacing2, width2 / 2));
	}
}
