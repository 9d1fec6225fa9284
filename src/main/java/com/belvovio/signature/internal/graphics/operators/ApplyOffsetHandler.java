/*
 * Shifts the device context's viewport by the two values of a ShortPair record and returns an
 * empty clip region, so the record changes state but marks no drawn area.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortPair;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class ApplyOffsetHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ShortPair rr = (ShortPair) record;
        // The pair's second value is passed as the first offset argument and its first value as
        // the second, so the stored order is the reverse of the call order.
        context.getViewport().offset(rr.getSecond(), rr.getFirst());
        return ClipRegion.createEmpty();
    }
}
