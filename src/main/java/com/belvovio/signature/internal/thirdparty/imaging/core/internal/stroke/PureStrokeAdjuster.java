/*
 * Stroke adjuster that requests pure stroke control, so Java2D leaves geometry unmodified, and
 * adjusts shapes itself: transform, optional half-pixel shift, then PathShapes conversion chosen
 * by whether the raster is flipped.
 */
package com.belvovio.signature.internal.thirdparty.imaging.core.internal.stroke;

import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.transforms.MatrixUtils;
import com.belvovio.signature.internal.thirdparty.imaging.core.internal.paths.PathShapes;
import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.RenderingHints;
import java.awt.Shape;

/**
 * Applies pure stroke adjustment for filling paths
 */
public class PureStrokeAdjuster extends StrokeAdjuster
{
	
	
	public PureStrokeAdjuster(RenderContext2 graphics)
	{
		super(graphics);
	}

	@Override
	public void applyStrokeControl()
	{
		this.graphics.getGraphics3().setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
	}

	@Override
	public Shape transformShape(final AffineMatrix transform, final Shape shape)
	{
		// adjustShape shifts only when the graphics reports rotation; a transformed point (10, 20)
		// then becomes (10.5, 20.5).
		final Shape adjusted = this.adjustShape(MatrixUtils.transform(transform, shape));
		// The cast requires the render context to be a RasterGraphics, or a ClassCastException
		// follows.
		if(((RasterGraphics) graphics).isFlipped()) {
			return PathShapes.fromFlipped(adjusted);
		} else {
			return PathShapes.fromUnflipped(adjusted);
		}
	}
}
