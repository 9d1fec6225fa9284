/*
 * Walks a diagram and returns the union of every visited item's bounds in drawing space. Entering
 * a DrawingStyle or GlyphPath pushes a cumulative matrix. A GlyphPath also pushes half its pen
 * width, and the matching onLeave pops the same stacks, so enter and leave calls must balance.
 * Each visited item becomes a rectangle. That rectangle is inflated by the current half-width,
 * transformed by the top matrix and merged into result. render resets the state and starts the
 * walk. The PathPoint and GraphicsPath hooks add nothing.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry6;

import com.belvovio.signature.internal.slides.Collections.Generic.Stack;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

public class TransformTracker extends DiagramWalker
{
	@Override public void onEnter(PathPoint pathPoint)
	{
	}

	@Override public void onLeave(PathPoint node)
	{
	}

	@Override public void onEnter(GraphicsPath path)
	{
	}

	@Override public void onLeave(GraphicsPath node)
	{
	}

	/**
	 * Created on first use by getBuilder and reused for every Bezier curve after that.
	 */
	private BezierBounds builder;
	/**
	 * render returns this same instance, so a later render overwrites the rectangle handed out
	 * earlier.
	 */
	private com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF result = new com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF();
	/**
	 * One entry per GlyphPath currently entered, holding half its pen width, or 0 when it has no
	 * pen.
	 */
	private Stack<Float> halfWidths = new Stack<Float>();

	/**
	 * False until the first rectangle arrives, so that rectangle replaces the reset Empty value
	 * instead of being unioned with it.
	 */
	private boolean started;
	private Stack<com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix> matrices = new Stack<com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix>();

	@Override public void onEnter(DrawingStyle scope)
	{
		pushMatrix(scope);
	}

	/**
	 * A missing transform becomes a new Matrix. Below the top level, the item's matrix is
	 * deep-cloned before being multiplied by the parent's cumulative matrix, so the item's own
	 * transform is not altered. At the top level the item's matrix instance is pushed as-is.
	 */
	private void pushMatrix(LayoutItem view)
	{
		com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix nextValue = view.getTransform();
		if (nextValue == null)
		{
			nextValue = new com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix();
		}
		if (matrices.size() > 0)
		{
			com.belvovio.signature.internal.c.a.s.internal.drawing2d.Matrix cumulative = matrices.peek();
			// create local
			nextValue = nextValue.deepClone();
			// create cumulative
			nextValue.multiply(cumulative, 1);
		}
		matrices.push(nextValue);
	}

	@Override public void onLeave(DrawingStyle scope)
	{
		popMatrix();
	}

	private void popMatrix()
	{
		matrices.pop();
	}

	/**
	 * Pushes and pops around its own bounds, so the run's transform applies only to that run.
	 */
	@Override public void onVisit(TextRun chunk)
	{
		pushMatrix(chunk);

		com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF bounds = chunk.getPaddedBounds().copy();

		applyState(bounds);
		popMatrix();
	}

	/**
	 * The half-width applies to everything nested until onLeave pops it. For a pen width of 4,
	 * bounds grow by 2 on every side.
	 */
	@Override public void onEnter(GlyphPath chunk)
	{
		pushMatrix(chunk);
		if (chunk.getPen() != null)
		{
			halfWidths.push(chunk.getPen().getWidth() / 2);
		}
		else
		{
			halfWidths.push(0.0f);
		}
	}

	@Override public void onLeave(GlyphPath chunk)
	{
		// Pops in the reverse order of onEnter, so both stacks return to their depth from before
		// the path.
		halfWidths.pop();
		popMatrix();
	}

	@Override public void onVisit(Polyline block)
	{
		// Each point is added as a zero-size rectangle. The iterator is disposed in finally when
		// it implements IDisposable.
		Iterator iterator = block.getPoints().iterator();
		try
		{
			while (iterator.hasNext())
			{
				applyPoint(((com.belvovio.signature.internal.c.a.s.internal.drawing.PointF) iterator.next()).copy());
			}
		}
		finally
		{
			if (TypeHelper.is(iterator, IDisposable.class))
			{
				((IDisposable) iterator).dispose();
			}
		}
	}

	@Override public void onVisit(BezierCurve curve)
	{
		// The curve's bounds come from BezierBounds, not from its raw control points.
		com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF bounds = getBuilder().boundsOf(curve).copy().copy();
		applyState(bounds);
	}

	@Override public void onVisit(Drawable path)
	{
		applyState(path.getBounds().copy());
	}

	@Override public void onVisit(NamedElement node)
	{
		applyPoint(node.getOrigin().copy());
	}

	@Override public void onVisit(IndexedText text)
	{
		applyPoint(text.getOrigin().copy());
	}

	@Override public void onVisit(BoxShape shape)
	{
		applyState(shape.computeBounds().copy());
	}

	@Override public void onVisit(Segment shape)
	{
		applyState(shape.computeBounds().copy());
	}

	@Override public void onVisit(PointShape shape)
	{
		applyState(shape.computeBounds().copy());
	}

	@Override public void onVisit(TextElement n)
	{
		applyState(n.computeBounds().copy());
	}

	@Override public void onVisit(TextBlock chunk)
	{
		applyState(chunk.computeBounds().copy());
	}

	@Override public boolean shouldEnter(KeyedValue node)
	{
		return true;
	}

	public final com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF render(DiagramNode entry)
	{
		// Resets result and started before anything else, so a reused tracker does not carry
		// bounds over from an earlier call.
		com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF.Empty.copyTo(result);
		started = false;

		if (entry == null)
		{
			// A null entry returns the shared Empty rectangle without walking.
			return com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF.Empty;
		}

		walk(entry);

		return result;
	}

	private void applyState(com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF n)
	{
		// Writes the adjusted rectangle back into the argument, which is why every caller passes a
		// copy.
		com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF bounds = n;

		// For a point at (10, 10) with half-width 2, the rectangle becomes (8, 8) with size 4 by 4
		// before the matrix is applied.
		if (halfWidths.size() > 0)
		{
			// apply border half-thickness
			float halfWeight = halfWidths.peek();
			com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF.inflate(bounds.copy(), halfWeight, halfWeight).copyTo(bounds);
		}

		if (matrices.size() > 0)
		{
			// apply accumulated matrix
			matrices.peek().transformRect(bounds.copy()).copyTo(bounds);
		}

		if (started)
		{
			com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF.union(result.copy(), bounds.copy()).copyTo(result);
		}
		else
		{
			started = true;
			bounds.copyTo(result);
		}
	}

	/**
	 * Treats a point as an empty rectangle at that position, so it is still inflated and
	 * transformed like any other bounds.
	 */
	private void applyPoint(com.belvovio.signature.internal.c.a.s.internal.drawing.PointF o)
	{
		applyState(new com.belvovio.signature.internal.c.a.s.internal.drawing.RectangleF(o.copy(), com.belvovio.signature.internal.c.a.s.internal.drawing.SizeF.Empty.copy()));
	}

	/**
	 * Lazy creation means walks that meet no Bezier curve never allocate a BezierBounds.
	 */
	private BezierBounds getBuilder()
	{
		if (builder == null)
		{
			builder = new BezierBounds();
		}
		return builder;
	}
}
