/*
 * Serves as the base for chart layout parts: it holds the parent plot-area layout and the layout
 * arranger, from which the chart is reached. Subclasses supply the arrange steps. adjustBounds
 * takes a location and a size as one-element arrays and edits them in place so the element, plus
 * its margins, fits inside the chart's width and height. The four side getters return axes
 * obtained from the parent layout.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.slides.internal.drawing.SizeF2;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;

abstract class ShapeLayoutBase
{
	public ShapeLayoutBase(PlotAreaLayout parentLayout, ChartLayoutArranger context)
	{
		this.parentLayout = parentLayout;
		this.context = context;
	}

	abstract void arrange(LayoutElement element);

	abstract void arrangeItems(PointF2[] absoluteLocation, SizeF2[] childrenSizes);

	private ChartLayoutArranger context;
	protected final ChartLayoutArranger getContext()
	{
		return context;
	}
	
	private PlotAreaLayout parentLayout;
	protected final PlotAreaLayout getParentLayout()
	{
		return parentLayout;
	}

	protected final AxisBase getTopLayout()
	{
		return getParentLayout().getPrimaryCategoryAxis();
	}

	protected final AxisBase getBottomLayout()
	{
		return getParentLayout().markLayoutValid();
	}

	protected final AxisBase getLeftLayout()
	{
		return getParentLayout().getSortedDescendants();
	}

	protected final AxisBase getRightLayout()
	{
		return getParentLayout().getSecondaryValueAxis();
	}

	/**
	 * Resolved through the arranger on every call rather than cached.
	 */
	protected final Chart getChart()
	{
		return getContext().getOwner().getChart();
	}

	protected boolean changed;

	/** 
	 Checks bounds and adjusts values  if they don't fit
	*/
	final boolean adjustBounds(PointF2[] dst, SizeF2[] sizes, float left, float right, float top, float bottom)
	{
		// dst[0] and sizes[0] are changed in place, so the caller sees the adjusted values through
		// its own arrays.
		boolean horChanged = false;
		boolean verChanged = false;

		if (left > dst[0].getX())
		{
			dst[0].setX(left);
			clampHorizontal(sizes, dst, left, right);
			horChanged = true;
		}

		// The free space to the right is rounded to 2 decimals before comparing, so tiny float
		// errors do not trigger a shift. If it is smaller than the right margin, x moves left by
		// the overflow. E.g. width 500, x 20, w 470, right 20: free space 10 < 20, so x becomes
		// 10.
		if (right > MathUtil.round((double)(getChart().getWidth() - (dst[0].getX() + sizes[0].getWidth())), 2))
		{
			dst[0].setX(dst[0].getX() + (getChart().getWidth() - (dst[0].getX() + sizes[0].getWidth() + right)));
			// The left shift can push x below the left margin again. Continuing the example with
			// left 15: x is reset to 15, and 15+470+20-500 = 5 > 0, so the width shrinks to 465.
			clampHorizontal(sizes, dst, left, right);
			horChanged = true;
		}

		if (top > dst[0].getY())
		{
			dst[0].setY(top);
			clampVertical(sizes, dst, top, bottom);
			verChanged = true;
		}

		if (bottom > MathUtil.round((double)(getChart().getHeight() - (dst[0].getY() + sizes[0].getHeight())), 2))
		{
			dst[0].setY(dst[0].getY() + ((getChart().getHeight() - (dst[0].getY() + sizes[0].getHeight() + bottom))));
			clampVertical(sizes, dst, top, bottom);
			verChanged = true;
		}

		// True if any of the four edge checks moved or resized the element.
		return verChanged || horChanged;
	}

	private void clampHorizontal(SizeF2[] sizes, PointF2[] dst, float left, float right)
	{
		float maxWidth = getChart().getWidth();

		if (left > dst[0].getX())
		{
			dst[0].setX(left);
		}
		// Only the width shrinks here, never the position, so the left edge fixed above is
		// preserved.
		if (dst[0].getX() + sizes[0].getWidth() + right - maxWidth > 0)
		{
			sizes[0].setWidth(sizes[0].getWidth() - ((float)((dst[0].getX() + sizes[0].getWidth() + right) - maxWidth)));
		}
	}

	private void clampVertical(SizeF2[] sizes, PointF2[] dst, float top, float bottom)
	{
		float maxHeight = getChart().getHeight();

		if (top > dst[0].getY())
		{
			dst[0].setY(top);
		}
		if (dst[0].getY() + sizes[0].getHeight() + bottom - maxHeight > 0)
		{
			sizes[0].setHeight(sizes[0].getHeight() - ((float)((dst[0].getY() + sizes[0].getHeight() + bottom) - maxHeight)));
		}
	}
}
