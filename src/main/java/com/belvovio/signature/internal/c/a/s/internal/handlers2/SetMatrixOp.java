/*
 * Rescales the device context's viewport while keeping its origin. The width is multiplied by
 * getAlpha() / getBlue() and the height by getGreen() / getRed().
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.util2.TypeHelper;

public class SetMatrixOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        ColorRecord2 action = (ColorRecord2) record;

        float ox = deviceContext.getViewport().getWidth();
        float oy = deviceContext.getViewport().getHeight();

        // 0.5 is added before roundTo is called with 14: a width of 1000 with alpha 3 and blue 2
        // gives 1500.5 before rounding.
        float x = TypeHelper.roundTo(Double.valueOf(ox * action.getAlpha() / action.getBlue() + 0.5), 14);
        float y = TypeHelper.roundTo(Double.valueOf(oy * action.getGreen() / action.getRed() + 0.5), 14);

        // The new rectangle keeps the viewport origin, and aspect and matrix are recomputed
        // only after the copy.
        Rectangle2 rect = new Rectangle2(deviceContext.getViewport().getLocation(), new Size2(x, y));
        deviceContext.copyViewportTo(rect);
        deviceContext.updateAspect();
        deviceContext.updateMatrix();
    }
}
