/*
 * Moves the renderer's current point without drawing a segment, converting relative coordinates to
 * absolute first. It also registers the point with the renderer, so later path commands start from
 * it.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdMoveTo;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.odrender.ObjectRenderer;
import com.belvovio.signature.internal.odrender.RenderState;

public class MoveToRenderer extends ObjectRenderer {
    @Override
    protected void renderObject(RenderState state, OdObject odObject) {
        OdMoveTo shape = TypeHelper.cast(odObject, OdMoveTo.class);
        if (shape == null)
            return;

        PointF pt = shape.getCoordinates();

        // For example, a relative move of (2,-1) from current point (4,4) lands on (6,3).
        if (!shape.getAbsoluteCoordinates()) {
            pt.setX(pt.getX() + state.getRenderer().getState().getCurrentPoint().getX());
            pt.setY(pt.getY() + state.getRenderer().getState().getCurrentPoint().getY());
        }

        state.getRenderer().getState().setCurrentPoint(pt);
        state.getRenderer().addPoint(pt);
    }
}
