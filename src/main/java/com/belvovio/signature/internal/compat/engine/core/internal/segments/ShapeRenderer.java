package com.belvovio.signature.internal.compat.engine.core.internal.segments;

import com.belvovio.signature.internal.c.a.s.internal.operators.SegmentsOperator;
import com.belvovio.signature.internal.c.a.s.internal.graphics.RenderContext2;
import com.belvovio.signature.internal.pathbuild.ShapeBuilder;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.c.a.s.internal.visitors.ElementVisitor;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.ElementContainer;
import com.belvovio.signature.internal.c.a.s.internal.geometry6.GlyphPath;
import com.belvovio.signature.internal.compat.engine.core.internal.pathdraw.PathWriter;

/**
 * Renders shapes from line segments spanned by points.
 */
public class ShapeRenderer extends SegmentsOperator
{
	/**
	 * Initializes a new instance of this class linked to owning visitor.
	 *
	 * @param visitor Owning visitor.
	 */
	public ShapeRenderer(ElementVisitor visitor)
	{
			super(visitor);
	}

	/**
	 * Builds a path from the points and writes it to the context's container.
	 *
	 * @param points Defined points.
	 * @param context Render context.
	 */
	@Override
	protected void writeSegments(Point3[] points, RenderContext2 context)
	{
		// One path is built from the whole point array and written in a single call.
		GlyphPath path = ShapeBuilder.createFromCurves(points);
		// The context's container must be an ElementContainer. Any other container type fails here
		// with a ClassCastException before anything is written.
		PathWriter.write((ElementContainer)context.getContainer(), path, context);
	}
}
