/*
 * Turns a BrushStyleRecord into a clip region from four of its fields, leaving the device context
 * untouched.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.BrushStyleRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class RectangleHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        BrushStyleRecord rr = (BrushStyleRecord) record;
        // The arguments are left, top, fifth and fourth, in that order, so the fifth field comes
        // before the fourth.
        return new ClipRegion(rr.getLeft(), rr.getTop(), rr.getFifth(), rr.getFourth());
    }
}
