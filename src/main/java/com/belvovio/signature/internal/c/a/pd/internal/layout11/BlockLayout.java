/*
 * Stacks lines top to bottom in a rectangle whose height is the limit: addLine places each line at
 * the running offset and flags any line that extends past the limit.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout11;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.textlayout2.LineMeasurer;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class BlockLayout implements LayoutContainer
{
	private double offset;
	private double limit;
	private GenericList<LayoutLine> lines = new GenericList<LayoutLine>();
	private double width;
	private double left;
	private double top;

	public void addLine(LayoutLine layoutLine, LineMeasurer lineMeasurer)
	{
		LineMetrics metrics = lineMeasurer.measure(layoutLine.getMetrics());

		// Example: top 10, offset 0 and measured X 5 give a top offset of 15; a Z of 12 then
		// raises offset to 12, and a second line with an X+Y sum of 14 is flagged when limit is
		// 20, since 14 + 12 > 20.
		layoutLine.setTopOffset(top + offset + metrics.getX());
		layoutLine.setLeftOffset(getLeft());

		// The first line is never flagged, so it is kept even when taller than the limit;
		// ParagraphLayout.toNode leaves out flagged lines.
		if (lines.size() == 0)
			layoutLine.setWrapped(false);
		else
			layoutLine.setWrapped(metrics.getXYSum() + offset > limit);

		offset += metrics.getZ();
		lines.addItem(layoutLine);
	}

	public void advance(double shift)
	{
		// Gaps are only added after at least one line, so a block never starts with blank space.
		if (lines.size() == 0)
			return;
		offset += shift;
	}

	public void shift(double delta)
	{
		offset += delta;
	}

	public void removeLine(LayoutLine toRemove)
	{
		lines.removeItem(toRemove);
	}

	public Rectangle2 getBounds()
	{
		return new Rectangle2((float) getLeft(), (float) getTop(), (float) getWidth(), (float) getLimit());
	}

	public void setBounds(Rectangle2 value)
	{
		setLeft(value.getX());
		setTop(value.getY());
		setWidth(value.getWidth());
		setLimit(value.getHeight());
	}

	public double getLimit()
	{
		return limit;
	}

	public void setLimit(double value)
	{
		limit = value;
	}

	public double getWidth()
	{
		return width;
	}

	public void setWidth(double value)
	{
		width = value;
	}

	public double getLeft()
	{
		return left;
	}

	public void setLeft(double value)
	{
		left = value;
	}

	public double getTop()
	{
		return top;
	}

	public void setTop(double value)
	{
		top = value;
	}

	public double getOffset()
	{
		return offset;
	}
}
