/*
 * Draws one item through a subclass while temporarily changing the shared graphics state.
 * renderElement snapshots the Graphics2D and brush state, then merges the context's base transform
 * with the Graphics2D transform into one matrix and resets the Graphics2D to identity. It pushes
 * that matrix into the item's brush and hands both the merged and the brush's earlier matrix to
 * drawWithTransform. Finally, it restores everything, even if drawing throws.
 */
package com.belvovio.signature.internal.c.a.b.internal.render3;

import com.belvovio.signature.internal.drawing.geometry2.RasterGraphics;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.PatternPaint;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.TextureBrush2;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

abstract class BaseRenderer
{
	protected final RasterGraphics context;

	BaseRenderer(RasterGraphics context)
	{
		this.context = context;
	}

	protected void renderElement(DrawItem drawItem)
	{
		final Graphics2D g = this.context.getGraphics3();
		final Brush2 target = drawItem.target;
		final AffineMatrix originalTransform = target.getTransformMatrix();
		// The snapshot is taken before setupTransform and applyElementTransform change anything,
		// so restore returns the original values.
		final GraphicsState savedState = new GraphicsState(this.context, g, target);

		try
		{
			final AffineMatrix finalTransform = this.setupTransform(g);
			this.applyElementTransform(target, finalTransform);
			if (target instanceof TextureBrush2)
			{
				((TextureBrush2) target).setTargetContext(this.context.getTargetContext());
			}
			// Subclasses get the merged matrix and the brush's matrix as it was before
			// applyElementTransform changed it.
			this.drawWithTransform(drawItem, finalTransform, originalTransform);
		}
		finally
		{
			savedState.restore(this.context, g, target);
		}
	}

	protected abstract void drawWithTransform(DrawItem drawItem, AffineMatrix finalTransform,
		AffineMatrix originalTransform);

	private AffineMatrix setupTransform(Graphics2D g)
	{
		this.context.normalizeTransform();
		final AffineMatrix finalTransform = AffineMatrix.wrap(this.context.getBaseTransform());
		final AffineMatrix graphicsTransform = AffineMatrix.wrap(g.getTransform());
		finalTransform.multiply(graphicsTransform, 1);
		// After the reset, the Graphics2D transform survives only inside the returned matrix.
		g.setTransform(AffineMatrix.toAffineTransform(AffineMatrix.identity));
		return finalTransform;
	}

	private void applyElementTransform(Brush2 element, AffineMatrix finalTransform)
	{
		this.normalizeInfiniteScale(element);

		// PatternPaint brushes keep their own matrix here, apart from the infinite-scale fix
		// above.
		if (!(element instanceof PatternPaint))
		{
			final AffineMatrix currentTransform = element.getTransformMatrix();
			currentTransform.multiply(finalTransform, 1);
			// If the product is singular, for example because the brush has a zero scale, the
			// merged matrix alone is used when it is invertible. Otherwise the brush keeps its
			// matrix.
			if (currentTransform.isInvertible())
			{
				element.setTransformMatrix(currentTransform);
			} else if (finalTransform.isInvertible())
			{
				element.setTransformMatrix(finalTransform);
			}
		}
	}

	private void normalizeInfiniteScale(Brush2 element)
	{
		final AffineMatrix currentTransform = element.getTransformMatrix();
		final float scaleX = (float) currentTransform.getTransform().getScaleX();
		final float scaleY = (float) currentTransform.getTransform().getScaleY();

		// This applies only when both scales are infinite. Each becomes 1 with its sign kept, for
		// example -Infinity and +Infinity become -1 and 1. Shear and translation are copied
		// unchanged.
		if (Float.isInfinite(scaleX) && Float.isInfinite(scaleY))
		{
			final float newScaleX = scaleX < 0 ? -1 : 1;
			final float newScaleY = scaleY < 0 ? -1 : 1;
			final AffineTransform transform = currentTransform.getTransform();
			final AffineTransform  t = new AffineTransform(
				newScaleX,
				transform.getShearY(),
				transform.getShearX(),
				newScaleY,
				transform.getTranslateX(),
				transform.getTranslateY()
				);
			element.setTransformMatrix(AffineMatrix.wrap(t));
		}
	}
}
