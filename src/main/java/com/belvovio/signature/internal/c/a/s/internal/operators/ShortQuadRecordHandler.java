/*
 * Turns a short-quad record into a clip region through ClipRegion.of, reading all four of its
 * fields and nothing from the graphics or device context.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortQuad;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class ShortQuadRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ShortQuad metaRecordPairShort = (ShortQuad)record;
        // The order is reversed (fourth, third, second, first), the same pattern
        // LongShortRecordHandler uses with the constructor.
        return ClipRegion.of(metaRecordPairShort.getFourth(), metaRecordPairShort.getThird(),
                metaRecordPairShort.getSecond(), metaRecordPairShort.getFirst());
    }
}
