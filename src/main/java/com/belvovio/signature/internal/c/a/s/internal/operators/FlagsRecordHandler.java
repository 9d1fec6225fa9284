/*
 * Turns a flags record into a clip region through ClipRegion.of, passing its offsets and steps
 * without touching the graphics or device context.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.FlagsRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class FlagsRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        FlagsRecord flagsRecord = (FlagsRecord)record;
        // In each pair y comes before x: y offset, x offset, y step, x step.
        return ClipRegion.of(flagsRecord.getYOffset(), flagsRecord.getXOffset(),
                flagsRecord.getYStep(), flagsRecord.getXStep());
    }
}
