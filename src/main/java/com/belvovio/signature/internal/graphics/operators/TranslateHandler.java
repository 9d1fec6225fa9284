/*
 * Shifts the device context's bounds by a fraction record's two values and stores the result back,
 * returning an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.FractionRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class TranslateHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        FractionRecord fractionRecord = (FractionRecord)record;
        Rectangle2 bounds = context.getBounds().copy();
        // The denominator is the first offset argument and the numerator the second, so
        // denominator 5 and numerator -2 pass (5, -2) to offset.
        bounds.offset(fractionRecord.getDenominator(), fractionRecord.getNumerator());
        context.copyBoundsTo(bounds.copy());
        return ClipRegion.createEmpty();
    }
}
