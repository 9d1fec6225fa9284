/*
 * Turns a FillStrokePath's miter limit into a line width. When the path has a stroke path, the
 * width comes from a direct adjustment. Otherwise the limit is scaled through a ScaleCalculator,
 * which is built on first use and kept for later calls.
 */
package com.belvovio.signature.internal.c.a.a.g.linewidth;

import com.belvovio.signature.internal.c.a.a.g.stroke.StrokeStyle;
import com.belvovio.signature.internal.drawing.geometry.FillStrokePath;

import java.awt.geom.AffineTransform;

public class LineWidthCalculator {
	private final AffineTransform transform;
	private final StrokeStyle metrics;
	/**
	 * Built with requireUniform set to true and then reused; the transform and metrics are final,
	 * so it never goes stale.
	 */
	private ScaleCalculator cachedScaler;

	public LineWidthCalculator(AffineTransform transform, StrokeStyle metrics) {
		this.transform = transform;
		this.metrics = metrics;
	}

	public float getLineWidth(FillStrokePath context) {
		if (context.hasStrokePath())
			return adjustWidth(context);

		if (cachedScaler == null) {
			cachedScaler = new ScaleCalculator(transform, metrics, true);
		}

		return cachedScaler.scaleLength(context.getMiterLimit());
	}

	/**
	 * A non-positive limit becomes 1, and the result doubles once original width times limit
	 * reaches the minimum width; e.g. limit 4, original width 0.5 and minimum 1 give 2 >= 1, so
	 * the result is 8.
	 */
	private float adjustWidth(FillStrokePath context) {
		float currentWidth = metrics.getOriginalWidth() * context.getMiterLimit();
		float newWidth = context.getMiterLimit();
		if (newWidth <= 0F)
			newWidth = 1F;

		if (currentWidth >= metrics.getMinimumWidth())
			newWidth *= 2;
		
		return newWidth;
	}

}
