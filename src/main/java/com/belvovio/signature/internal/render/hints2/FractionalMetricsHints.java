/*
 * Static entry point that turns on fractional font metrics for a RenderContext through one shared
 * FractionalMetricsStrategy.
 */
package com.belvovio.signature.internal.render.hints2;

import com.belvovio.signature.internal.common.core.runtime.system.draw.RenderContext;

public final class FractionalMetricsHints
{
	private static final HintStrategy strategy = new FractionalMetricsStrategy();

	public static void apply(RenderContext context)
	{
		strategy.apply(context);
	}
}
