/*
 * Walks a geometry tree and replays it on a RenderTarget. Glyph paths set up state, figures reset
 * and close subpaths, and polygons and Bézier shapes emit points. visitD opens a rendering level
 * and applies any non-identity transform, and leaveD closes the level under the same test, so
 * begin and end calls stay paired. The first flag, reset for each figure, sends the first point of
 * a figure to renderBox and later points to paintBox, and curves pass their control and end points
 * to renderBoxes. saveState chooses whether leaving a glyph path calls restoreClip or
 * setStrokeWidth(0).
 */
package com.belvovio.signature.internal.c.a.pd.internal.pathvisitor;

import com.belvovio.signature.internal.c.a.pd.internal.formatting.MatrixFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.BezierShape2;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.GlyphPath;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.NodeVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.PathFigureElement;
import com.belvovio.signature.internal.c.a.pd.internal.geometry2.Polygon;
import com.belvovio.signature.internal.html.rendering.RenderTarget;

public class PathDrawingVisitor extends NodeVisitor
{
	private RenderTarget renderer;
	// true until the first point of the current figure has been emitted
	private boolean first = true;

	private boolean saveState;

	public PathDrawingVisitor(RenderTarget renderer)
	{
		// saveState defaults to true.
		this(renderer, true);
		this.renderer = renderer;
	}

	public PathDrawingVisitor(RenderTarget renderer, boolean saveState)
	{
		this.renderer = renderer;
		this.saveState = saveState;
	}

	@Override
	public void visitD(GlyphPath node)
	{
		// save state when there is a parent or a non-identity transform
		if (node.getParent3() != null || node.getTransform() != null && !node.getTransform().isIdentity())
		{
			renderer.beginRendering();
		}

		// apply the node's transform
		if (node.getTransform() != null && !node.getTransform().isIdentity())
		{
			renderer.getGraphicContext().transform(MatrixFormatter.createMatrix(node.getTransform()));
		}

		// visit parent
		if (node.getParent3() != null && node.getParent3().getOpacity() != 0)
		{
			node.getParent3().accept(this);

			// set opacity
			renderer.setOpacity(node.getParent3().getLevel());
		}
	}

	@Override
	public void leaveD(GlyphPath node)
	{
		if (saveState)
		{
			renderer.restoreClip();
		}
		else
		{
			renderer.setStrokeWidth(0);
		}

		if (node.getParent3() != null || node.getTransform() != null && !node.getTransform().isIdentity())
		{
			renderer.endRendering();
		}
	}

	@Override
	public void visitE(PathFigureElement node)
	{
		first = true;
	}

	@Override
	public void leaveE(PathFigureElement node)
	{
		if (node.isClosed())
		{
			// Only closed figures trigger flush3; open figures end with no call.
			renderer.flush3();
		}
	}

	@Override
	public void visitF(Polygon node)
	{
		// no points to render
		if (node.getPoints().size() <= 0)
		{
			return;
		}

		// For points A, B, C as a figure's first shape, A goes to renderBox, offset 1 makes the
		// loop skip index 0, and B and C go to paintBox; for a later shape, all three go to
		// paintBox.
		int offset = 0;
		if (first)
		{
			renderer.renderBox(node.getPoints().get_Item(0).copy());
			offset = 1;
			first = false;
		}

		// render lines
		for (int i = 0; i < node.getPoints().size(); i++)
		{
			if (offset != 0 && i == 0)
			{
				continue;
			}

			renderer.paintBox(node.getPoints().get_Item(i).copy());
		}
	}

	@Override
	public void visitG(BezierShape2 node)
	{
		if (first)
		{
			renderer.renderBox(node.getBezier().getStart().copy());
			first = false;
		}
		else
		{
			// A curve in the middle of a figure first joins its start point with paintBox before
			// the curve is drawn.
			renderer.paintBox(node.getBezier().getStart().copy());
		}

		renderer.renderBoxes(node.getBezier().getControl1().copy(), node.getBezier().getControl2().copy(), node
				.getBezier().getEnd().copy());
	}
}
