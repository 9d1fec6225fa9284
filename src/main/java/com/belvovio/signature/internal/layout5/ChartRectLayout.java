/*
 * Grows a rectangle to cover bounds, widening it horizontally first and then growing that result
 * vertically.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.RectF;

final class ChartRectLayout extends GrowDirection
{
	@Override
	public final RectF grow(RectF baseBounds, RectF bounds)
	{
		RectF curr = growHorizontal(baseBounds, bounds);
		RectF last = growVertical(curr, bounds);
		return last;
	}

}
