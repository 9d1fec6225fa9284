/*
 * Snapshots and restores the drawing state around one render. It holds the Graphics2D transform,
 * paint, clip, stroke and rendering hints, plus the context's and the brush's matrices, all
 * captured at construction.
 */
package com.belvovio.signature.internal.c.a.b.internal.render3;

import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.RenderContext2;

import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

public class GraphicsState
{
	private final AffineTransform savedTransform;

	private final Paint savedPaint;

	private final Shape savedClip;

	private final Stroke savedStroke;

	private final RenderingHints savedRenderingHints;

	private final AffineMatrix contextTransform;

	private final AffineMatrix elementTransform;

	public GraphicsState(RenderContext2 context, Graphics2D g, Brush2 element)
	{
		this.savedTransform = g.getTransform();
		this.savedPaint = g.getPaint();
		this.savedClip = g.getClip();
		this.savedStroke = g.getStroke();
		// The hints are cloned so the snapshot holds its own copy.
		this.savedRenderingHints = (RenderingHints) g.getRenderingHints().clone();

		this.contextTransform = context.getTransform5();

		this.elementTransform = element.getTransformMatrix();
	}

	public void restore(RenderContext2 context, Graphics2D g, Brush2 element)
	{
		g.setTransform(this.savedTransform);
		g.setPaint(this.savedPaint);
		g.setClip(this.savedClip);
		g.setStroke(this.savedStroke);
		g.setRenderingHints(this.savedRenderingHints);

		// Saved matrices are written back only when invertible. A singular snapshot leaves the
		// current matrix in place.
		if (this.contextTransform.isInvertible())
		{
			context.setTransform5(this.contextTransform);
		}

		if (this.elementTransform.isInvertible())
		{
			element.setTransformMatrix(this.elementTransform);
		}
	}
}
