/*
 * Outlines a rectangle from a four-value record, once with the pen and once with the object
 * returned by getFont(), each only when it is non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.RectangleF2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuadRecordAlt;

public class RectStrokeOp extends RasterOperationBase {
    @Override
    public void renderShape(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        ShortQuadRecordAlt action = (ShortQuadRecordAlt) record;

        // Width and height are the far edge minus one minus the near edge. A fourth of 10 and a
        // second of 20 give x 10 and width 9, so the outline stops one unit before the far edge.
        if (deviceContext.getPen() != null)
            context.drawRect(deviceContext.getPen(), new RectangleF2(action.getFourth(), action.getThird(), action.getSecond() - 1 - action.getFourth(), action.getFirst() - 1 - action.getThird()));
        if (deviceContext.getFont() != null)
            context.drawRect(deviceContext.getFont(), new RectangleF2(action.getFourth(), action.getThird(), action.getSecond() - 1 - action.getFourth(), action.getFirst() - 1 - action.getThird()));
    }
}
