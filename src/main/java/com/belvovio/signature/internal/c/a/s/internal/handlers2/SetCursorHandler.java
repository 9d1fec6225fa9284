/*
 * Draws a segment from the current position to the record's point, passing the context's font to
 * drawSegment, then makes that point the current position.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortPairRecord;

public class SetCursorHandler extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        ShortPairRecord pair = (ShortPairRecord) metafileRecord;
        // The record's second value is x and its first is y.
        Point3 point = new Point3(pair.getSecond(), pair.getFirst());
        if (null != context.getFont()) {
            graphics.drawSegment(context.getFont(), context.getCurrentPosition().copy(), point.copy());
        }
        // The move happens even when no font is set, so the next segment starts here whether or
        // not this one was drawn.
        context.copyCurrentPositionTo(point.copy());
    }
}
