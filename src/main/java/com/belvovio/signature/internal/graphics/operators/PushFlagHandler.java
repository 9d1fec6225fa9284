/*
 * Hands a short value record's value to the device context's restoreState and yields an empty clip
 * region, so this record acts only on the context.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.ShortValueRecord;

public class PushFlagHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        // The value is passed as read, with no masking or range check here.
        context.restoreState(((ShortValueRecord)record).getValue());
        return ClipRegion.createEmpty();
    }
}
