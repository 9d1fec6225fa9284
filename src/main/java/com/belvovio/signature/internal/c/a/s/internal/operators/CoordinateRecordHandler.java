/*
 * Changes only the size of the device context's viewport, using a coordinate record, and returns
 * an empty clip region.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.Rectangle2;
import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.core.api.slides.internal.records.CoordinateRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class CoordinateRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        CoordinateRecord metaRecordPairShort = (CoordinateRecord)record;
        // The viewport is edited on a copy and written back through copyViewportTo, so its
        // existing location carries over unchanged.
        Rectangle2 viewport = context.getViewport().copy();
        // getColumn fills the first Size2 component and getRow the second.
        viewport.setSize(new Size2(metaRecordPairShort.getColumn(), metaRecordPairShort.getRow()));

        context.copyViewportTo(viewport.copy());
        return ClipRegion.createEmpty();
    }
}
