/*
 * Adds a straight segment between the line's two points. When the style assigns either a start or
 * an end marker, it then draws both markers oriented along the line.
 */
package com.belvovio.signature.internal.c.a.i.internal.graphics;

import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.OdObject;
import com.belvovio.signature.internal.c.a.i.fileformats.opendocument.objects.graphic.OdLine;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.odrender.RenderState;
import com.belvovio.signature.internal.c.a.i.internal.opendocument.render.OdGraphicsUtil;

public class LineRenderer extends StyledObjectRenderer2 {
    @Override
    protected void renderContent2(RenderState state, OdObject odObject) {
        OdLine shape = TypeHelper.cast(odObject, OdLine.class);
        if (shape == null)
            return;

        state.getRenderer().addLine(shape.getPoint1(), shape.getPoint2());
        if (shape.getStyle().getStartMarker() == null && shape.getStyle().getEndMarker() == null)
            return; // draw markers only if any marker assigned

        // Both markers share one base angle and differ by 180, so they face opposite ways. If
        // angleBetween gives 0, lineAngle is 180, the start marker gets 0 and the end marker gets
        // 180.
        float lineAngle = 180.0f - OdGraphicsUtil.angleBetween(shape.getPoint1(), shape.getPoint2());
        OdGraphicsUtil.drawMarker(state, lineAngle - 180f, shape.getPoint1(), shape.getStyle().getStartMarker(), shape.getStyle().getStartMarkerWidth());
        OdGraphicsUtil.drawMarker(state, lineAngle, shape.getPoint2(), shape.getStyle().getEndMarker(), shape.getStyle().getEndMarkerWidth());
    }
}
