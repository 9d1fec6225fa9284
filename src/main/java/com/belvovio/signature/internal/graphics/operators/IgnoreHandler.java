/*
 * Answers any record with an empty clip region and leaves the device context and graphics
 * unchanged.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

/**
 * A no-op function.
 */
public class IgnoreHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        // Nothing is read from the record, so any record type is accepted.
        return ClipRegion.createEmpty();
    }
}
