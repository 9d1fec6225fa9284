/*
 * Turns a curve-to object into a Bezier point list that also carries the curve's first control
 * point, mirrored from the previous curve. The previous points come from the render state, where
 * each call stores its own list for the next. Relative offsets are first made absolute from the
 * current point. The list is appended to the renderer, and the current point moves to its last
 * entry.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdCurveTo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.IGenericList;
import com.belvovio.signature.internal.geometry2.GraphicsState;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

/**
 * Renderer for object {@link OdCurveTo};
 */
public class CurveToPathRenderer extends ObjectRenderer
{
	@Override
	protected void renderObject(RenderState state, OdObject obj)
	{
		OdCurveTo curveTo = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdCurveTo>tryCast(obj, OdCurveTo.class);
		if (curveTo == null)
			return;

		PointF[] points = curveTo.getPoints();
		DocumentRenderer renderer = state.getRenderer();

		GraphicsState drawingState = renderer.getState();
		// A copy of the current point, so building the curve does not alter the drawing state's
		// own point.
		PointF position = new PointF(drawingState.getCurrentPoint().getX(), drawingState.getCurrentPoint().getY());

		PointF[] bezierPoints;
		if (!curveTo.getAbsoluteCoordinates())
		{
			bezierPoints = toAbsoluteCurve(position, points, state.getPoints());
		}
		else
		{
			bezierPoints = copyAbsoluteCurve(position, points, state.getPoints());
		}

		// With no input points the list holds only the start position, so nothing is drawn and
		// neither the state nor the current point changes.
		if (bezierPoints.length > 1)
		{
			// Stored so the next curve can mirror this curve's last control point, and so
			// connector markers can read the curve's direction.
			state.setPoints(bezierPoints);
			renderer.addBezier(bezierPoints);

			drawingState.setCurrentPoint(bezierPoints[bezierPoints.length - 1]);
		}
	}

	private static PointF[] toAbsoluteCurve(PointF position, PointF[] points, PointF[] prevPoints)
	{
		// Size is points*3/2+1: slot 0 is the start, slot 1 the reflected control point, then
		// offsets from the last end point; for 4 points the 7 slots are start, reflection, c2,
		// end, mirrored c1, c2, end.
		PointF[] bezierPoints = (PointF[]) BaseArray.unboxing(BaseArray.createInstance(TypeHelper.getType(PointF.class), points.length * 3 / 2 + 1));
		position.CloneTo(bezierPoints[0]);
		if (points.length == 0)
			return bezierPoints;

		// Figure out a reflection point of the last curve.
		if (prevPoints != null && prevPoints.length > 1)
			bezierPoints[1] = getReflectedPoint(BaseArray.boxing(prevPoints), prevPoints.length);
		else
			bezierPoints[1] = PointF.getEmpty();

		PointF lastPoint = position.Clone();
		int y = 2;
		for (int i = 0; i < points.length; i++, y++)
		{
			PointF p = points[i].Clone();
			bezierPoints[y] = new PointF(p.getX() + lastPoint.getX(), p.getY() + lastPoint.getY());

			// After each segment end, at slots 3, 6 and so on short of the final slot, that end
			// becomes the new base for offsets, and the next slot gets its mirrored control point.
			if(i > 0 && y % 3 == 0 && y < bezierPoints.length - 1)
			{
				bezierPoints[y++].CloneTo(lastPoint);
				bezierPoints[y] = getReflectedPoint(BaseArray.boxing(bezierPoints), y);
			}
		}
		
		return bezierPoints;
	}

	private static PointF[] copyAbsoluteCurve(PointF position, PointF[] points, PointF[] prevPoints)
	{
		// Same layout as the relative version, but input points are copied as they are instead of
		// being added to a running base.
		PointF[] bezierPoints = (PointF[]) BaseArray.unboxing(BaseArray.createInstance(TypeHelper.getType(PointF.class), points.length * 3 / 2 + 1));
		position.CloneTo(bezierPoints[0]);
		if (points.length == 0)
			return bezierPoints;

		// Figure out a reflection point of the last curve.
		if (prevPoints != null && prevPoints.length > 1)
			bezierPoints[1] = getReflectedPoint(BaseArray.boxing(prevPoints), prevPoints.length);
		else
			bezierPoints[1] = PointF.getEmpty();
		
		int y = 2;
		for (int i = 0; i < points.length; i++, y++)
		{
			points[i].CloneTo(bezierPoints[y]);
			if (i > 0 && y % 3 == 0 && y < bezierPoints.length - 1)
			{
				// The index ++y is evaluated before the right-hand side, so the reflection is
				// computed for the slot just advanced to, from the two slots before it.
				bezierPoints[++y] = getReflectedPoint(BaseArray.boxing(bezierPoints), y);
			}
		}

		return bezierPoints;
	}
	
	/**
	 * Returns points[i-1] plus (points[i-1] minus points[i-2]), the mirror of i-2 about i-1;
	 * a=(1,1) and b=(3,2) give (5,3).
	 */
	private static PointF getReflectedPoint(IGenericList<PointF> points, int i)
	{
		PointF a = points.get_Item(i - 2);
		PointF b = points.get_Item(i - 2 + 1);
		float dx = b.getX() - a.getX();
		float dy = b.getY() - a.getY();
		return new PointF(b.getX() + dx, b.getY() + dy);
	}
}
