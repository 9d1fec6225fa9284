/*
 * Stroke adjuster that asks the graphics for normalized stroke control and transforms shapes by
 * the matrix alone, adding no half-pixel offset.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.transforms.MatrixUtils;
import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * Applies normalization stroke adjustment for filling paths
 */
public class NormalizedStrokeAdjuster extends StrokeAdjuster
{
	public NormalizedStrokeAdjuster(RenderContext2 graphics)
	{
		super(graphics);
	}

	@Override
	public void applyStrokeControl()
	{
		// Runs from the base prepare after the adjuster registers itself; normalized stroke
		// control lets Java2D tweak geometry for uniform lines, unlike the pure value
		// PureStrokeAdjuster sets.
		this.graphics.getGraphics3().setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
	}
	
	@Override
	public Shape transformShape(final AffineMatrix transform, final Shape path)
	{
		return MatrixUtils.transform(transform, path);
	}
}
