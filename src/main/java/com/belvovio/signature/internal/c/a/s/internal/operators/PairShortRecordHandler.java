/*
 * Moves the device context's viewport to a location taken from a pair-short record, keeps its
 * size, and returns an empty clip region.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Point3;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.core.api.slides.internal.records.PairShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class PairShortRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        PairShortRecord pairShortRecord = (PairShortRecord)record;
        Rectangle2 rect = context.getViewport().copy();
        // getSecond becomes the first Point3 coordinate and getFirst the second, so the record's
        // pair is applied in reverse.
        rect.setLocation(new Point3(pairShortRecord.getSecond(), pairShortRecord.getFirst()));

        // Edits are made on a copy and reach the context only through this copyViewportTo call.
        context.copyViewportTo(rect.copy());
        return ClipRegion.createEmpty();
    }
}
