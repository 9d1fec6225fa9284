/*
 * Turns an extended-short record into a clip region through the ClipRegion.of factory, using only
 * the record's fifth to eighth fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.ExtendedShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class ExtendedShortRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ExtendedShortRecord metaRecordExtendedShort = (ExtendedShortRecord)record;
        // The fields go in reverse, eighth first and fifth last. The record's earlier fields play
        // no part in the result.
        return ClipRegion.of(metaRecordExtendedShort.getEighth(), metaRecordExtendedShort.getSeventh(),
                metaRecordExtendedShort.getSixth(), metaRecordExtendedShort.getFifth());
    }
}
