/*
 * Appends a curve-to object to the renderer as one Bezier point list that begins at the current
 * point. Relative input points are turned into absolute positions first. The list is stored in the
 * render state, and the current point moves to its last entry.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdCurveTo;
import com.belvovio.signature.internal.geometry2.GraphicsState;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class CurveToRenderer extends ObjectRenderer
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
		// A copy of the current point, so the list's first entry does not share the drawing
		// state's object.
		PointF position = new PointF(drawingState.getCurrentPoint().getX(), drawingState.getCurrentPoint().getY());

		PointF[] bezierPoints;
		if (!curveTo.getAbsoluteCoordinates())
		{
			bezierPoints = applyRelativeCurve(position, points);
		} 
		else
		{
			bezierPoints = copyAbsoluteCurve(position, points);
		}

		// An empty input leaves only the start point, and the curve is skipped.
		if (bezierPoints.length > 1)
		{
			state.setPoints(bezierPoints);
			renderer.addBezier(bezierPoints);

			// A clone, so later changes to the stored list do not move the current point.
			drawingState.setCurrentPoint(bezierPoints[bezierPoints.length - 1].Clone());
		}
	}
	
	private PointF[] applyRelativeCurve(PointF position, PointF[] points)
	{
		// One slot per input point plus the start point in slot 0.
		PointF[] bezierPoints = new PointF[points.length + 1];
		bezierPoints[0] = position.Clone();

		PointF lastPoint = position.Clone();
		int y = 1;
		for (int i = 0; i < points.length; i++, y++)
		{
			PointF p = points[i];
			bezierPoints[y] = new PointF(p.getX() + lastPoint.getX(), p.getY() + lastPoint.getY());
			// Every third output point ends a segment and becomes the base for later offsets; from
			// (10,10), offsets (1,0),(2,0),(3,0) give (11,10),(12,10),(13,10), and the next three
			// offsets are added to (13,10).
			if (i > 0 && y % 3 == 0)
			{
				bezierPoints[y].CloneTo(lastPoint); // saving last point to be used for next curve
			}
		}

		return  bezierPoints;
	}

	private PointF[] copyAbsoluteCurve(PointF position, PointF[] points)
	{
		// Absolute points are cloned one by one after the start point, with no offsetting.
		PointF[] bezierPoints = new PointF[points.length + 1];
		bezierPoints[0] = position.Clone();

		int y = 1;
		for (int i = 0; i < points.length; i++, y++)
		{
			bezierPoints[y] = points[i].Clone();
		}

		return bezierPoints;
	}
}
