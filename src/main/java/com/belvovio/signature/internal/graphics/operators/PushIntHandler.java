/*
 * Appends the value held by an object value record to the device context's object list and returns
 * an empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.ObjectValueRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class PushIntHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        // Unlike the font handler, no cast is applied, so the value's own static type selects
        // which addObject overload runs.
        context.addObject(((ObjectValueRecord)record).getValue());
        return ClipRegion.createEmpty();
    }
}
