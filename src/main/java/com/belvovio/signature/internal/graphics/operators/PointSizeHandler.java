/*
 * Turns an indexed anchor record into a clip region without touching either context.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexedAnchorRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class PointSizeHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphicsContext, WmfDeviceContext context) {
        IndexedAnchorRecord anchorRecord = (IndexedAnchorRecord)record;
        // The second value comes first, then the first, and the last two arguments are zero, so
        // first 7 and second 3 give (3, 7, 0, 0).
        return new ClipRegion(anchorRecord.getSecond(), anchorRecord.getFirst(), 0, 0);
    }
}
