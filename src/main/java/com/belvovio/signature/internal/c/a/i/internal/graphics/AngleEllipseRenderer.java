/*
 * Draws an angle-ellipse object as a full ellipse, a pie slice, an arc drawn as its own filled and
 * stroked path, or a bare arc segment, choosing the shape from the object's kind value. It runs as
 * the content step of StyledObjectRenderer2. When the object's coordinates are relative, it shifts
 * the bounding rectangle by the renderer's current point. It then hands the shape to the shared
 * DocumentRenderer.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdAngleEllipse;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class AngleEllipseRenderer extends StyledObjectRenderer2
{
	@Override
	protected void renderContent2(RenderState state, OdObject obj)
	{
		// tryCast yields null for any other object type, and the method then draws nothing.
		OdAngleEllipse ellipse = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdAngleEllipse>tryCast(obj, OdAngleEllipse.class);
		if (ellipse == null)
			return;

		RectangleF rect = ellipse.getRectangle();
		DocumentRenderer renderer = state.getRenderer();

		// If coordinates are relative, adjust them to use absolute ones
		if (!ellipse.getAbsoluteCoordinates())
		{
			// Only the rectangle's origin is offset; its width and height are kept, so a relative
			// ellipse keeps its size and moves with the current point.
			PointF position = renderer.getState().getCurrentPoint();
			rect.setX(rect.getX() + position.getX());
			rect.setY(rect.getY() + position.getY());
		}

		switch (ellipse.getKind())
		{
			case 0:
				renderer.addEllipse(rect);
				break;

			case 1:
				// Start is 360 minus the start angle, and sweep is the end angle minus that start;
				// for start 30 and end 90 this gives start 330 and sweep -240.
				renderer.addPieSlice(rect, 360 - ellipse.getStartAngle(),
						ellipse.getEndAngle() - (360 - ellipse.getStartAngle()));
				break;

			case 2:
				// Sweep is the negated end angle minus the start angle; start 30 and end 90 give
				// sweep -120.
				drawArcPath(state, rect, ellipse.getStartAngle(), -ellipse.getEndAngle() - ellipse.getStartAngle());
				break;

			case 3:
				renderer.addArcSegment(rect, ellipse.getStartAngle(), -ellipse.getEndAngle());
				break;

			// Any other kind value draws nothing.
			default:
				break;
		}
	}


	/**
	 * Wraps one arc in a path of its own, in the order begin, add arc, finish figure, stop, then
	 * fill and stroke, so the arc is painted at once rather than joining an outer path.
	 */
	private static void drawArcPath(RenderState state, RectangleF rect, float start, float sweep)
	{
		DocumentRenderer renderer = state.getRenderer();

		renderer.beginPath();
		renderer.addArcSegment(rect, start, sweep);
		renderer.finishFigure();
		renderer.stopPath();

		renderer.endFillAndStroke();
	}
}
