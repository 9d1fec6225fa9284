/*
 * Extends the shape-drawing visitor so that nested shape groups form a stack. When a styled node
 * has a shape group in the path state, the group is pushed on entry and popped on exit, and an
 * inner group starts with a copy of the enclosing group's shapes. Leaving a graphics path
 * transforms the built shapes and merges in the innermost active group, without the direct draw
 * step the base class performs.
 */
package com.belvovio.signature.internal.handlers;

import com.belvovio.signature.internal.engine.imaging.core.graphics.canvas.CanvasProvider;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.engine.imaging.core.graphics.paths.OneBppIndexedSource;
import com.belvovio.signature.internal.engine.imaging.core.graphics.paths.PathExecutor;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Styled;
import com.belvovio.signature.internal.engine.imaging.core.graphics.state.PathState;
import com.belvovio.signature.internal.engine.imaging.core.graphics.util.PclList;

public class PageHandler extends ShapeDrawingHandler
{
	/**
	 * Active shape groups, innermost on top, pushed by onShapeStart and popped by onShapeEnd.
	 */
	private final PclList<PathExecutor> groupStack;

	public PageHandler(PsdImage page, CanvasProvider canvasProvider, PathState pathState)
	{
		super(page, canvasProvider, pathState);
		groupStack = new PclList<PathExecutor>();
	}

	@Override
	public void begin()
	{
		super.begin();

		getPage().getImageInfo().setLayers(getPage().getLayers());
	}


	@Override
	public void leave(GraphicsPath2 n)
	{
		getShapeBuilder().transformPaths(getPathState().getTransforms());

		// The merge runs after transformPaths, so merged shapes are not moved by this path's
		// transforms; mergeFrom ignores a null group.
		getShapeBuilder().mergeFrom(groupStack.peek());

		getShapeBuilder().leave(n);

		getPathState().leavePath(n);

		onShapeEnd(n);
	}

	@Override
	protected void onShapeStart(Styled style)
	{
		PathExecutor shapeGroup = getPathState().findShapeGroup(style);
		if (shapeGroup != null)
		{
			if (groupStack.size() > 0)
			{
				// nested canvases
				OneBppIndexedSource.copyShapes(groupStack.peek().getShapes(), shapeGroup.getShapes());
			}

			groupStack.push(shapeGroup);
		}
	}

	@Override
	protected void onShapeEnd(Styled style)
	{
		PathExecutor shapeGroup = getPathState().findShapeGroup(style);
		if (shapeGroup != null)
		{
			// Pops only when the lookup finds a group, as onShapeStart pushes, so pushes and pops
			// stay paired only if the path state gives the same answer on entry and exit.
			groupStack.pop();
		}
	}
}
