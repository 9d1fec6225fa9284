/*
 * Per-shape layout record. The parent border settings and the visibility are fixed at
 * construction, while the page index, the x and y offsets and the border style are filled in later
 * through setters.
 */
package com.belvovio.signature.internal.layout5;

final class ShapeLayout3
{
	private MeasuredValue borderStyle;
	private BorderSettings parent;
	private boolean visible;
	/**
	 * The page index and offsets stay 0, and the border style stays null, until they are set.
	 */
	private int pageIndex;
	private double offsetX;
	private double offsetY;

	ShapeLayout3(BorderSettings parent, boolean visible)
	{
		this.parent = parent;
		this.visible = visible;
	}

	final BorderSettings getParent()
	{
		return parent;
	}

	final boolean isVisible()
	{
		return visible;
	}

	final int getPageIndex()
	{
		return pageIndex;
	}

	final void setPageIndex(int pageIndex)
	{
		this.pageIndex = pageIndex;
	}

	final double getOffsetX()
	{
		return offsetX;
	}

	final void setOffsetX(double offsetX)
	{
		this.offsetX = offsetX;
	}

	final double getOffsetY()
	{
		return offsetY;
	}

	final void setOffsetY(double offsetY)
	{
		this.offsetY = offsetY;
	}

	final MeasuredValue getBorderStyle()
	{
		return borderStyle;
	}

	final void setBorderStyle(MeasuredValue borderStyle)
	{
		this.borderStyle = borderStyle;
	}
}
