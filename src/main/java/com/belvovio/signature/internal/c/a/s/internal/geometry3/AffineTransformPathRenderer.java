/*
 * Sends a cap's fill path into a PathSink, placed at the anchor and turned along the line.
 * transformPath scales the direction vector by a factor for each brush, then walks the brush's
 * fill path through an adapter sink that maps every point and forwards each segment as the same
 * kind of segment.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry3;

import com.belvovio.signature.internal.c.a.s.internal.geometry.Brush2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.scaling.LengthResolver;
import com.belvovio.signature.internal.drawing.shapes.LineStyle;
import com.belvovio.signature.internal.drawing.shapes.PathSink;
import com.belvovio.signature.internal.drawing.shapes.PathWalker;

import java.awt.geom.AffineTransform;

public class AffineTransformPathRenderer extends AbstractPathTransformer
{
	/**
	 * Built once from the constructor's transform and style, it supplies the factor for each brush
	 * that scales the direction vector.
	 */
	private final LengthResolver transform;
	
	public AffineTransformPathRenderer(AffineTransform transform, LineStyle target)
	{
		super(target);

		this.transform = new LengthResolver(transform, target);
	}
	@Override
	protected void transformPath(PathSink sink, Brush2 brush, float offsetX, float offsetY, float scaleX, float scaleY)
	{
		float scale = this.transform.getScale(brush);
		// Multiplying both components keeps the vector's direction and scales only its length; (3,
		// 4) with a scale of 2 becomes (6, 8).
		scaleX *= scale;
		scaleY *= scale;

        transformShape(brush.getFillPath(), sink, offsetX, offsetY, scaleX, scaleY);
	}
	private void transformShape(GraphicsPath2 srcPath, PathSink sink, float offsetX, float offsetY, float scaleX, float scaleY)
	{
		// The scaled vector components are used directly as the rotation pair for transformX and
		// transformY.
		final float translateX = offsetX, translateY = offsetY, cos = scaleX, sin = scaleY;
		// The adapter keeps the segment order and kind, and maps every control point and end point
		// before passing it on to sink.
		PathSink receiver = new PathSink()
		{
			@Override
			public void moveTo(float x, float y)
			{
				sink.moveTo(transformX(translateX, cos, sin, x, y), transformY(translateY, cos, sin, x, y));
			}
			@Override
        	public void lineTo3(float x, float y)
			{
				sink.lineTo3(transformX(translateX, cos, sin, x, y), transformY(translateY, cos, sin, x, y));
			}
			@Override
			public void quadTo3(float x0, float y0, float x1, float y1)
			{
				sink.quadTo3(transformX(translateX, cos, sin, x0, y0), transformY(translateY, cos, sin, x0, y0), transformX(translateX, cos, sin, x1, y1), transformY(translateY, cos, sin, x1, y1));
			}
			@Override
			public void curveTo3(float x0, float y0, float x1, float y1, float x2, float y2)
			{
				sink.curveTo3(transformX(translateX, cos, sin, x0, y0), transformY(translateY, cos, sin, x0, y0), transformX(translateX, cos, sin, x1, y1), transformY(translateY, cos, sin, x1, y1), transformX(translateX, cos, sin, x2, y2), transformY(translateY, cos, sin, x2, y2));
			}
			@Override
			public void closePath3()
			{
				sink.closePath3();
			}
			// Nothing is passed on here, so walking the cap never sends a finish call to sink.
			@Override
			public void finish()
			{
			}
		};

		// The walk pushes the fill path through the adapter one segment at a time, so sink
		// receives the transformed outline directly and no intermediate path is built.
		PathWalker.walkShape(srcPath, receiver);
	}
}
