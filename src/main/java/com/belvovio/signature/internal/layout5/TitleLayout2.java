/*
 * Places a chart title by choosing an x and a y for its position code and passing them to plotAt.
 * Each helper chooses between the bounds passed in and getLayoutBounds() depending on
 * isLayoutSuppressed, then clamps the result. Positions 1 and 4 centre the title across the axis
 * width, and 2 and 3 centre it down the axis height. Codes not listed fall back to the position-4
 * placement.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.RectF;

final class TitleLayout2 extends TitleLayout
{
	TitleLayout2(ChartContainer chartContainer, RenderContext4 context, RectF rootBounds)
	{
		super(chartContainer, context, rootBounds);
	}

	@Override
	final void layoutContent(RectF layoutBounds, RectF axisBounds) throws Exception
	{
		float positionY = 0.0F;
		float positionX = 0.0F;
		switch (getTitlePosition())
		{
		case 2:
			positionX = alignTopEdge(layoutBounds);
			positionY = centerHorizontally(axisBounds);
			break;
		case 3:
			positionX = alignBottomEdge(layoutBounds);
			positionY = centerHorizontally(axisBounds);
			break;
		case 1:
			positionX = centerVertically(axisBounds);
			positionY = alignRightEdge(layoutBounds);
			break;
		case 4:
		default:
			positionX = centerVertically(axisBounds);
			positionY = alignHorizontalEnd(layoutBounds);
		}
		plotAt(positionX, positionY);
	}

	private float centerVertically(RectF axisBounds) throws Exception
	{
		// For axis left 10, width 200 and title width 50, this gives 10 + 100 - 25 = 85.
		return axisBounds.getLeft() + axisBounds.getWidth() / 2.0F - getTitleWidth() / 2.0F;
	}

	private float centerHorizontally(RectF axisBounds) throws Exception
	{
		// For axis top 20, height 100 and title height 140, the raw result is 0, which the clamp
		// raises to 20 so the title never starts above the axis top.
		float topEdge = axisBounds.getTop() + (axisBounds.getHeight() - getTitleHeight()) / 2.0F;
		return Math.max(axisBounds.getTop(), topEdge);
	}

	private float alignBottomEdge(RectF layoutBounds) throws Exception
	{
		long majorUnit;
		// The low 32 bits of the encoded size are read as float bits, and this value minus the
		// title width caps the result.
		int top = (int)(majorUnit = getContext().getEncodedSize());
		float leftUTop = Float.intBitsToFloat(top) - getTitleWidth();
		float bottomEdge = 0.0F;
		bottomEdge = isLayoutSuppressed() ? layoutBounds.getBottom() : getLayoutBounds().getBottom() - getTitleWidth();
		return Math.min(bottomEdge, leftUTop);
	}

	private float alignTopEdge(RectF layoutBounds) throws Exception
	{
		float topEdge = 0.0F;
		topEdge = isLayoutSuppressed() ? layoutBounds.getRight() - getTitleWidth() : getLayoutBounds().getLeft();
		return Math.max(topEdge, 0.0F);
	}

	private float alignRightEdge(RectF layoutBounds) throws Exception
	{
		// This limit minus the title height caps the result, just as alignBottomEdge caps by title
		// width.
		float rightUTop = BitConverter2.toFloat(getContext().getEncodedSize()) - getTitleHeight();
		float rightEdge = 0.0F;
		rightEdge = isLayoutSuppressed() ? layoutBounds.getHorizontalEnd() : getLayoutBounds().getHorizontalEnd() - getTitleHeight();
		return Math.min(rightEdge, rightUTop);
	}

	private float alignHorizontalEnd(RectF layoutBounds) throws Exception
	{
		float horizontalEnd = 0.0F;
		// Negative results are clamped to 0, and alignTopEdge applies the same lower bound.
		horizontalEnd = isLayoutSuppressed() ? layoutBounds.getVerticalEnd() - getTitleHeight() : getLayoutBounds().getVerticalEnd();
		return Math.max(horizontalEnd, 0.0F);
	}
}
