/*
 * Stores a ValueRecord's value as the device context's map mode and returns an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ValueRecord;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class SetFlagHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ValueRecord rr = (ValueRecord) record;
        // The value is stored as read, with no range check.
        context.setMapMode(rr.getValue());
        return ClipRegion.createEmpty();
    }
}
