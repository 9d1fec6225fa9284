/*
 * Builds a clip region from the four fields of a long-short record through the ClipRegion
 * constructor, leaving the graphics and device context alone.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.LongShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class LongShortRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        LongShortRecord metaRecordLongIntShort = (LongShortRecord)record;

        // The fields go in reverse, fourth first and first last, unlike ChunkHeaderHandler and
        // ColorRecordHandler, which keep their record's order.
        return new ClipRegion(metaRecordLongIntShort.getFourth(), metaRecordLongIntShort.getThird(),
                metaRecordLongIntShort.getSecond(), metaRecordLongIntShort.getFirst());
    }
}
