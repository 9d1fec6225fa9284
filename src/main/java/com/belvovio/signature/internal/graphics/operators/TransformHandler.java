/*
 * Rescales the device context's viewport size by two ratios from a ColorRecord2, keeping its
 * location, then has the context recompute its aspect. Only the context changes; the returned clip
 * region is empty.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.core.api.slides.internal.records.ColorRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class TransformHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ColorRecord2 rr = (ColorRecord2) record;
        float w = context.getViewport().getWidth();
        float h = context.getViewport().getHeight();

        // The width is scaled by alpha over blue and the height by green over red, with 0.5 added
        // before the conversion to int. A width of 200 with alpha 3 and blue 2 gives 300.5 before
        // conversion.
        Rectangle2 r = new Rectangle2(context.getViewport().getLocation().copy(),
                new Size2(TypeHelper.toInt(Double.valueOf(w * rr.getAlpha() / rr.getBlue() + 0.5), 14),
                        TypeHelper.toInt(Double.valueOf(h * rr.getGreen() / rr.getRed() + 0.5), 14)));
        context.copyViewportTo(r);
        // updateAspect runs after copyViewportTo, so it works from the viewport that has just been
        // stored.
        context.updateAspect();
        return ClipRegion.createEmpty();
    }
}
