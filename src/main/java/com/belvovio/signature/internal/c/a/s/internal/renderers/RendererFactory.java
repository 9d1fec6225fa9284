/*
 * Picks the Renderer for one end of a stroked line from the pen in the given graphics state, or
 * returns null when no renderer applies or animated is set. The first flag selects the pen's start
 * cap instead of its end cap. For codes 1 to 3, an identity pen transform chooses a plain
 * renderer; otherwise the renderer is built from half the pen width and the transform matrix. Code
 * 255 inspects the custom cap and yields null if reading it throws ArgumentException.
 */
package com.belvovio.signature.internal.c.a.s.internal.renderers;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.drawing.shapes.GraphicsState;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.lineends.ArrowHead;
import com.belvovio.signature.internal.c.a.s.internal.lineends.BoxEnd;
import com.belvovio.signature.internal.c.a.s.internal.lineends.CircleEnd;
import com.belvovio.signature.internal.c.a.s.internal.lineends.HexagonEnd;
import com.belvovio.signature.internal.c.a.s.internal.lineends.LineOffsetEnd;
import com.belvovio.signature.internal.c.a.s.internal.lineends.OffsetEnd;
import com.belvovio.signature.internal.c.a.s.internal.lineends.OvalEnd;
import com.belvovio.signature.internal.c.a.s.internal.lineends.ParallelogramEnd;
import com.belvovio.signature.internal.c.a.s.internal.lineends.SquareEnd;
import com.belvovio.signature.internal.c.a.s.internal.lineends.TriangleEnd;
import com.belvovio.signature.internal.c.a.s.internal.geometry3.AffineTransformPathRenderer;
import com.belvovio.signature.internal.c.a.s.internal.geometry3.ShapeOutlineRenderer;

public class RendererFactory
{
	public static Renderer createRenderer(GraphicsState state, boolean animated, boolean first)
	{
		if (animated)
		{
			return null;
		}

		Pen2 pen = state.getStyle().getPen();
		int lineEnd = first ? pen.getStartCap() : pen.getEndCap();
		switch (lineEnd)
		{
			case 1:
				// Example: a pen of width 4 with a non-identity transform gives a BoxEnd with
				// half-width 2.0.
				return pen.getTransform().isIdentity()
						? (Renderer)new ParallelogramEnd()
						: new BoxEnd(pen.getWidth() / 2.0F, pen.getTransform().getMatrix());

			case 2:
				return pen.getTransform().isIdentity()
						? (Renderer)new OvalEnd()
						: new OffsetEnd(pen.getWidth() / 2.0F, pen.getTransform().getMatrix());

			case 3:
				return pen.getTransform().isIdentity()
						? (Renderer)new TriangleEnd()
						: new ArrowHead(pen.getWidth() / 2.0F, pen.getTransform().getMatrix());

			case 17:
				return new SquareEnd();

			case 18:
				return new CircleEnd(pen.getWidth());

			case 20:
				return new HexagonEnd();
			case 19:
				// Unlike the other cases, this one receives the state's transform and style rather
				// than pen values.
				return new LineOffsetEnd(state.getTransform(), state.getStyle());

			case 0:
				return null;
			case 255:
				try
				{
					boolean hasFillPath = (first
							? pen.getCustomStartCap()
							: pen.getCustomEndCap()).hasFillPath();
					// A custom cap with a fill path gets a ShapeOutlineRenderer built from the
					// whole state; otherwise the path renderer gets the state's transform and
					// style.
					return hasFillPath
							? (Renderer)new ShapeOutlineRenderer(state)
							: new AffineTransformPathRenderer(state.getTransform(), state.getStyle());

				}
				catch (ArgumentException ex)
				{
					return null;
				}
		}

		// Any code not listed, such as 4 or 16, ends here with null.
		return null;
	}
}
