/*
 * Renders the outline of a cap's stroke path and streams the resulting shapes into a PathSink. For
 * each cap, createRenderState builds a pen from the stroke and the cap brush, and a cap is skipped
 * when twice the pen width is under the style minimum. Otherwise buildOutline maps the stroke path
 * into place, the result is loaded with that pen into a shared GraphicsState, and a ShapeRenderer
 * renders it; the renderer's result shapes are then walked into the receiver.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry3;

import com.belvovio.signature.internal.c.a.s.internal.shapes3.ShapeBounds;
import com.belvovio.signature.internal.drawing8.Pen2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.scaling.LengthResolver;
import com.belvovio.signature.internal.drawing.shapes.GraphicsState;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.drawing.shapes.PathBuilder;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.drawing.shapes.PathWalker;
import com.belvovio.signature.internal.drawing.shapes.ShapeRenderer;

import java.awt.Shape;
import java.awt.geom.AffineTransform;

public class ShapeOutlineRenderer extends AbstractPathTransformer
{
	/**
	 * This working state is reused for every cap: each transformPath call overwrites its shape,
	 * style, transform and anti-aliasing before rendering, so one call's settings replace the
	 * previous call's.
	 */
	private final GraphicsState context;
	/**
	 * Built from the transform and style of ctx at construction, it gives the factor for each
	 * brush that scales the direction vector.
	 */
	private final LengthResolver scaler;
	
	public ShapeOutlineRenderer(GraphicsState ctx)
	{
		super(ctx.getStyle());

		this.context = new GraphicsState(ctx);
		this.scaler = new LengthResolver(ctx.getTransform(), ctx.getStyle());
	}
	@Override
	protected void transformPath(PathSink receiver, Brush2 brush, float offsetX, float offsetY, float scaleX, float scaleY)
	{
		Pen2 renderState = createRenderState(brush);

		// The test uses the pen width before any scaling; a width of 1.5 doubles to 3, so with a
		// minimum of 4 the method returns and receiver gets nothing for this cap.
		float width = renderState.getWidth() * 2;
        if (width < target.getMinWidth())
            return;

		float scale = scaler.getScale(brush);
		scaleX *= scale;
		scaleY *= scale;


		// Here the cap's stroke path is used, not its fill path, and its points are mapped
		// straight to their final place.
		Shape shape = buildOutline(brush.getStrokePath(), offsetX, offsetY, scaleX, scaleY);
		GraphicsPath2 path = GraphicsPath2.fromShape((Object) shape);

		context.setShape(path);
		// The minimum width is read from the context's current style and stored again in each
		// call, so it stays the same from one call to the next.
		context.setStyle(new LineStyle(renderState, context.getStyle().getMinWidth()));
		// The transform is the identity because buildOutline has already placed the points;
		// anti-aliasing is switched off for this render.
		context.setTransform(Matrix2.IDENTITY.getTransform());
		context.setAntiAliasing(false);

		ShapeRenderer renderer = new ShapeRenderer(context);

		// Each result item carries three shapes, and they are streamed into receiver in a fixed
		// order: first, second, then third.
		for (ShapeBounds cell : renderer.getResult().getItems())
		{
			PathWalker.walkShape(cell.firstShape, receiver);
			PathWalker.walkShape(cell.secondShape, receiver);
			PathWalker.walkShape(cell.thirdShape, receiver);
		}
	}
	/**
	 * Builds the pen from the stroke's brush, gives it a transform made only of scaling, and takes
	 * the width, line join and caps from the cap brush.
	 */
	private Pen2 createRenderState(Brush2 brush)
	{
		Pen2 copy = new Pen2(this.target.getStroke().getBrush());
		
		AffineTransform transform = target.getStroke().getTransform().getTransform();
		double scaleX = Math.abs(transform.getScaleX());
		double scaleY = Math.abs(transform.getScaleY());
		double shearX = Math.abs(transform.getShearX());
		double shearY = Math.abs(transform.getShearY());

        // Each absolute scale below 1 is replaced by its reciprocal, so both diagonal entries are
        // at least 1: a scale of 0.5 becomes 2, and 3 stays 3. The shear and translation are not
        // carried over.
        AffineTransform undo = new AffineTransform(scaleX < 1 ? 1/scaleX : scaleX, 0, 0,
                scaleY < 1 ? 1/scaleY : scaleY, 0, 0);

		transform = undo;

		copy.setTransform(Matrix2.wrap(transform));

		// With an original width of 2 and a miter limit of 4, the width becomes 8; if either scale
		// is below 1, the width stays as copied from the stroke's brush.
		if (scaleX >= 1 && scaleY >= 1)
        {
            // Width is scaled by the miter limit only when the transform does not shrink the line
            copy.setWidth(target.getOriginalWidth() * brush.getMiterLimit());
        }

		copy.setLineJoin(brush.getDashStyle());
		// getOrigin fills these one-element arrays as out parameters, with the start cap in origin
		// and the end cap in end.
		int[] origin = new int[1], end = new int[1];
		brush.getOrigin(origin, end);
		copy.setStartCap(origin[0]);
		copy.setEndCap(end[0]);

		return copy;
	}
	/**
	 * Uses the same point mapping as transformX and transformY, but collects the result in a
	 * PathBuilder so it can be rendered as one whole Shape.
	 */
	private Shape buildOutline(GraphicsPath2 path, float offsetX, float offsetY, float scaleX, float scaleY)
	{
	    final PathBuilder builder = new PathBuilder();
        final float translateX = offsetX;
        final float translateY = offsetY;
        final float cos = scaleX;
        final float sin = scaleY;

        PathSink sink = new PathSink()
        {
            @Override
            public void moveTo(float x, float y)
            {
                builder.moveTo(transformX(translateX, cos, sin, x, y), transformY(translateY, cos, sin, x, y));
            }
            @Override
            public void lineTo3(float x, float y)
            {
                builder.lineTo3(transformX(translateX, cos, sin, x, y), transformY(translateY, cos, sin, x, y));
            }
            @Override
            public void quadTo3(float x0, float y0, float x1, float y1)
            {
                builder.quadTo3(transformX(translateX, cos, sin, x0, y0), transformY(translateY, cos, sin, x0, y0),
                    transformX(translateX, cos, sin, x1, y1), transformY(translateY, cos, sin, x1, y1));
            }
            @Override
            public void curveTo3(float x0, float y0, float x1, float y1, float x2, float y2)
            {
                builder.curveTo3(transformX(translateX, cos, sin, x0, y0), transformY(translateY, cos, sin, x0, y0),
                    transformX(translateX, cos, sin, x1, y1), transformY(translateY, cos, sin, x1, y1),
                    transformX(translateX, cos, sin, x2, y2), transformY(translateY, cos, sin, x2, y2));
            }
            @Override
            public void closePath3()
            {
                builder.closePath3();
            }
            @Override
            public void finish()
            {
            }
        };

        PathWalker.walkShape(path, sink);
        
        // The shape is read only after the walk has added every segment to the builder.
        return builder.getShape();
	}
}
