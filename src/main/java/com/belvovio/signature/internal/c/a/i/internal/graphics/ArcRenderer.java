/*
 * Draws an arc object through the renderer's segment primitive. It builds an integer bounding
 * rectangle from the arc's first two points and records the direction flag in the graphics state.
 * It then leaves the current point at the arc's fourth point.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdArc;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class ArcRenderer extends ObjectRenderer
{
	@Override
	protected void renderObject(RenderState state, OdObject obj)
	{
		OdArc arc = com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.<OdArc>tryCast(obj, OdArc.class);
		if (arc == null)
			return;

		// The top-left corner comes from point 1 and the right and bottom edges from point 2, each
		// rounded to the nearest integer.
		Rectangle rect = new Rectangle();
		rect.setLocation(Point.round(arc.getPoint1()));
		rect.setRight(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.toInt(com.belvovio.signature.internal.array.MathUtils.round(arc.getPoint2().getX())));
		rect.setBottom(com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper.toInt(com.belvovio.signature.internal.array.MathUtils.round(arc.getPoint2().getY())));

		DocumentRenderer renderer = state.getRenderer();
		// Sets the drawing state's start-angle value to 2 for a clockwise arc and to 1 otherwise,
		// before drawSegment reads the state.
		renderer.getState().setStartAngle(arc.getClockWise() ? 2 : 1);
		renderer.drawSegment(rect, arc.getPoint3(), arc.getPoint4());
		// Moving the current point to point 4 lets the next path command continue from where the
		// arc ends.
		renderer.setCurrentPoint(arc.getPoint4());
	}
}
