/*
 * Builds a clip region from a chunk header record by passing four of its fields straight to the
 * ClipRegion constructor. The graphics and device context are not touched.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.ChunkHeader;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class ChunkHeaderHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        ChunkHeader header = (ChunkHeader)record;
        // Arguments go in the order offset, length, flags, then getLength10. The cast above throws
        // ClassCastException if another record type is routed here.
        return new ClipRegion(header.getOffset(), header.getLength(), header.getFlags(), header.getLength10());
    }
}
