/*
 * Strokes a path from the device context's object table with the current pen, picking the path by
 * the record's value.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.ClipBounds;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.IntRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class DrawIndexedOp extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        IntRecord action = (IntRecord) record;

        ClipBounds path = null;

        // Only the low 16 bits are checked against the table length, and an index out of range
        // ends the call with nothing drawn. getStrokeObject still receives the full, unmasked
        // value.
        if ((action.getValue() & 0xffff) >= deviceContext.getObjectTable().length) {
            return;
        }

        path = deviceContext.getStrokeObject(action.getValue());
        if (deviceContext.getPen() != null && path != null) {
            context.drawClipBounds(deviceContext.getPen(), path);
        }
    }
}
