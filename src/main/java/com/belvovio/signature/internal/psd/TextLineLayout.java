/*
 * Holds the measured layout of one text line: its string, a widths array, bounds, measured size,
 * extra width and height, and ascent, plus a location and left offset that stay settable. Bounds,
 * size and location pass through Clone or CloneTo both when stored and when returned. The widths
 * array is kept and returned as the same reference.
 */
package com.belvovio.signature.internal.psd;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.SizeF;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public class TextLineLayout
{

	/**
	 * Scales the measured height in getTotalHeight. A height of 20 with extra height 2 gives 20 *
	 * 0.75 + 2 = 17.
	 */
	private static final double LINE_SPACING_FACTOR = 0.75;

	private final SizeF size = new SizeF();
	private final Point location = new Point();
	private final String text;
	private final int[] widths;
	private final Rectangle bounds;
	private final double extraWidth;
	private double leftOffset;
	private final double extraHeight;
	private final double ascent;

	public TextLineLayout(String line, int[] widths, Rectangle bounds, double extraWidth, double leftOffset, double extraHeight, SizeF size, double ascent)
	{
		text = line;
		this.widths = widths;
		this.bounds = bounds.Clone();
		this.extraWidth = extraWidth;
		this.leftOffset = leftOffset;
		size.CloneTo(this.size);
		this.extraHeight = extraHeight;
		this.ascent = ascent;
	}

	public final int[] getWidths()
	{
		return widths;
	}

	public final Rectangle getBounds()
	{
		return bounds.Clone();
	}

	public final String getText()
	{
		return text;
	}

	public final int getRoundedWidth()
	{
		// Takes the larger of the measured width and the bounds width, adds the extra width only
		// when it is positive, then rounds up. Size 10.2, bounds 12 and extra 1.5 give 13.5, which
		// becomes 14.
		return TypeHelper.toInt(MathUtils.ceil(Math.max(getSize().getWidth(), (float) getBounds().getWidth()) + ((extraWidth > 0) ? extraWidth : 0)));
	}

	public final double getTotalWidth()
	{
		// Unlike getRoundedWidth, this ignores the bounds and does not round; a negative extra
		// width is still dropped.
		return getSize().getWidth() + ((extraWidth > 0) ? extraWidth : 0);
	}

	public final double getExtraWidth()
	{
		return extraWidth;
	}

	public final double getLeftOffset()
	{
		return leftOffset;
	}

	public final void setLeftOffset(double value)
	{
		leftOffset = value;
	}

	public final double getTotalHeight()
	{
		return getSize().getHeight() * LINE_SPACING_FACTOR + extraHeight;
	}

	public final SizeF getSize()
	{
		return size.Clone();
	}

	public final double getExtraHeight()
	{
		return extraHeight;
	}

	public final Point getLocation()
	{
		return location.Clone();
	}

	public final void setLocation(Point point)
	{
		point.CloneTo(location);
	}

	public final double getAscent()
	{
		return ascent;
	}
}
