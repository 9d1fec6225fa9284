/*
 * Replaces the device context's bounds with a rectangle taken from a RectRecord and returns an
 * empty clip region, so only the context's state changes.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.RectRecord;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class ComputeStyleHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        RectRecord rr = (RectRecord) record;
        // The record's fields fill fromBounds in the order bottom, right, top, left. That
        // rectangle and a copy of the current bounds go to the inherited assign, and its result is
        // stored through copyBoundsTo.
        context.copyBoundsTo(assign(Rectangle2.fromBounds(rr.getBottom(),
                rr.getRight(),
                rr.getTop(),
                rr.getLeft()).copy().copy(), context.getBounds().copy()).copy());
        return ClipRegion.createEmpty();
    }
}
