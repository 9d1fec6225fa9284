/*
 * Extends the current path with a straight segment from the renderer's current point. It then
 * moves that point to the segment's end, so the next path command chains from there.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdLineTo;
import com.belvovio.signature.internal.geometry2.GraphicsState;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.odrender.DocumentRenderer;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class LineToRenderer extends ObjectRenderer {
    @Override
    protected void renderObject(RenderState state, OdObject odObject) {
        OdLineTo shape = TypeHelper.cast(odObject, OdLineTo.class);
        if (shape == null)
            return;

        DocumentRenderer renderer = state.getRenderer();
        PointF pt = shape.getCoordinates();

        GraphicsState graphicsState = renderer.getState();
        // Relative coordinates are offsets from the current point, so current (10,5) plus (3,4)
        // gives (13,9).
        if (!shape.getAbsoluteCoordinates()) {
            pt.setX(pt.getX() + graphicsState.getCurrentPoint().getX());
            pt.setY(pt.getY() + graphicsState.getCurrentPoint().getY());
        }

        // Horizontal and vertical modes pin one axis to the current point. With horizontal set,
        // the (13,9) above becomes (13,5).
        if (shape.getHorizontal())
            pt.setY(graphicsState.getCurrentPoint().getY());

        if (shape.getVertical())
            pt.setX(graphicsState.getCurrentPoint().getX());

        renderer.addLine(graphicsState.getCurrentPoint(), pt);

        // The current point is updated last, so the line drawn above still starts at the old
        // position.
        graphicsState.setCurrentPoint(pt);
    }
}
