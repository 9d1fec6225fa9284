/*
 * Places an axis title beside the chart's plot area. layoutContent picks an x and y from the title
 * position code and passes them to plotAt. The private helpers compute each edge. When layout is
 * suppressed they measure from the given bounds; otherwise they measure from getLayoutBounds,
 * shifted by the title's width or height depending on the chart's overlay flag.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class AxisTitleLayout extends TitleLayout {
	AxisTitleLayout(ChartContainer chart, ChartRenderContext context, RectF bounds) {
		super(chart, context, bounds);
	}

	@Override
	final boolean getOverlay() {
		return false;
	}

	@Override
	final void layoutContent(RectF bounds, RectF plotArea) throws Exception {
		float x;
		float y;
		// Codes 5, 6 and 7 each choose their own helpers; any other value, including unknown ones,
		// takes the default branch.
		switch (getTitlePosition()) {
		case 5:
			x = leftOffset(plotArea);
			y = topPosition(bounds);
			break;
		case 6:
			x = rightPosition(bounds);
			y = plotArea.getBottom();
			break;
		case 7:
			x = leftPosition(bounds);
			y = plotArea.getBottom();
			break;
		default:
			x = leftOffset(plotArea);
			y = bottomPosition(bounds);
			break;
		}
		plotAt(x, y);
	}

	private float leftPosition(RectF bounds) throws Exception {
		if (isLayoutSuppressed()) {
			return bounds.getLeft();
		}
		// With layout left 100 and title width 20, no overlay gives 80, so the title sits just
		// outside the left edge; with overlay it stays at 100.
		return getLayoutBounds().getLeft() - (isOverlayEnabled() ? 0.0F : getTitleWidth());
	}

	private float rightPosition(RectF bounds) throws Exception {
		float x = isLayoutSuppressed() ? bounds.getRight() - getTitleWidth()
				: getLayoutBounds().getRightEdge() - (isOverlayEnabled() ? getTitleWidth() : 0.0F);
		return x;
	}

	private float topPosition(RectF bounds) throws Exception {
		if (isLayoutSuppressed()) {
			return bounds.getTop();
		}
		return getLayoutBounds().getTop() - (isOverlayEnabled() ? 0.0F : getTitleHeight());
	}

	private float bottomPosition(RectF bounds) throws Exception {
		float y = isLayoutSuppressed() ? bounds.getBottom() - getTitleHeight()
				: getLayoutBounds().getBottom() - (isOverlayEnabled() ? getTitleHeight() : 0.0F);
		return y;
	}

	/**
	 * The title's right edge lands on rect's left edge: a left of 50 and a width of 30 gives 20.
	 */
	private float leftOffset(RectF rect) throws Exception {
		return rect.getLeft() - getTitleWidth();
	}

	private boolean isOverlayEnabled() {
		// Throws ClassCastException when the chart is not an AxisDisplayUnit.
		return ((AxisDisplayUnit) this.chart).isOverlayEnabled();
	}
}
