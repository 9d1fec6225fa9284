/*
 * Shifts the device context's window by a low-high record's two values and returns an empty clip
 * region.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.LowHighRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class LowHighRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        LowHighRecord lowHighRecord = (LowHighRecord)record;
        // High is the first offset argument and low the second. The shift is applied to the
        // rectangle getWindow returns, with no copyWindowTo call of the kind SizeRecordHandler
        // makes.
        context.getWindow().offset(lowHighRecord.getHigh(), lowHighRecord.getLow());
        return ClipRegion.createEmpty();
    }
}
