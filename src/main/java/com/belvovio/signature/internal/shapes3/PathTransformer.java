/*
 * Draws a custom line cap's fill path into a path sink, placed and turned to follow the line's
 * end. renderPath asks the CapScaler for the cap's scale and multiplies it into the direction
 * vector. emitPath then replays the fill path through a wrapping sink, which maps each point with
 * transformX and transformY before passing it on.
 */
package com.belvovio.signature.internal.shapes3;

import com.belvovio.signature.internal.c.a.b.internal.gradient.CustomLineCap2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.engine.common.shared.internal.scaling.CapScaler;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathEmitter;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.PathSink;
import com.belvovio.signature.internal.lib.imaging.core.internal.stroke.StrokeParams;

import java.awt.geom.AffineTransform;

/// <summary>
/// Transforms cap outline to whole line.
/// </summary>
public class PathTransformer extends ShapeTransformer
{
	private final CapScaler transformer;

	public PathTransformer(AffineTransform transform, StrokeParams strokeParams)
	{
		super(strokeParams);

		// The scaler is built once from the constructor's transform and stroke parameters and is
		// reused on every renderPath call.
		transformer = new CapScaler(transform, strokeParams);
	}

	@Override
	protected void renderPath(PathSink sink, CustomLineCap2 cap, float ox, float oy, float ux, float uy)
	{
		final float scale = transformer.getScale(cap);
		// Folding the scale into the direction vector scales and rotates in one step: with scale
		// 2, ux 1 and uy 0, local point (1, 3) maps to (ox + 2, oy + 6).
		emitPath(cap.getFillPath(), sink, ox, oy, scale * ux, scale * uy);
	}

	private void emitPath(GraphicsPath2 path, final PathSink sink,
		final float ox, final float oy, final float ux, final float uy)
	{
		PathEmitter.emit(path, new PathSink()
		{
			@Override
			public void moveTo(float x, float y)
			{
				sink.moveTo(transformX(ox, ux, uy, x, y), transformY(oy, ux, uy, x, y));
			}

			@Override
			public void lineTo2(float x, float y)
			{
				sink.lineTo2(transformX(ox, ux, uy, x, y), transformY(oy, ux, uy, x, y));
			}

			@Override
			public void quadTo2(float cx, float cy, float x, float y)
			{
				// Control points go through the same mapping as end points, so curves keep their
				// shape after the rotation and scale.
				sink.quadTo2(transformX(ox, ux, uy, cx, cy), transformY(oy, ux, uy, cx, cy),
					transformX(ox, ux, uy, x, y), transformY(oy, ux, uy, x, y));
			}

			@Override
			public void curveTo2(float cx1, float cy1,
								 float cx2, float cy2,
								 float x, float y)
			{
				sink.curveTo2(transformX(ox, ux, uy, cx1, cy1), transformY(oy, ux, uy, cx1, cy1),
					transformX(ox, ux, uy, cx2, cy2), transformY(oy, ux, uy, cx2, cy2),
					transformX(ox, ux, uy, x, y), transformY(oy, ux, uy, x, y));
			}

			@Override
			public void closePath2()
			{
				sink.closePath2();
			}

			@Override
			public void finish3()
			{
			}
		});
	}
}
