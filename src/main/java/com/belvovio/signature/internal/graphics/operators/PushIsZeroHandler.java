/*
 * Sets the device context's transform-dirty flag from whether a time record's time is zero,
 * returning an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TimeRecord;

public class PushIsZeroHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        // The mask keeps the low 32 bits as an unsigned long, so only zero gives true; -1 becomes
        // 4294967295 and gives false.
        context.setTransformDirty((((TimeRecord)record).getTime() & 0xFFFFFFFFL) == 0L);
        return ClipRegion.createEmpty();
    }
}
