/*
 * Turns on fractional text metrics for the context's Java 2D graphics, so glyph advances keep
 * sub-pixel precision instead of being rounded to whole pixels.
 */
package com.belvovio.signature.internal.render.hints2;

import com.belvovio.signature.internal.common.core.runtime.system.draw.RenderContext;

import java.awt.RenderingHints;

final class FractionalMetricsStrategy
	implements HintStrategy
{
	@Override
	public void apply(RenderContext context)
	{
		context.getGraphics2D().setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}
}
