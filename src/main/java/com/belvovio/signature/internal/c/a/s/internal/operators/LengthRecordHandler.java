/*
 * Uses a length record's byte count as the device context's text alignment setting and returns an
 * empty clip region.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.LengthRecord2;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class LengthRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase metaRecord, GraphicsContext graphics, WmfDeviceContext context) {
        LengthRecord2 escapeRecord = (LengthRecord2)metaRecord;
        // The byte count is passed as is, with no masking or range check, so whatever value the
        // record holds becomes the alignment.
        context.setTextAlign(escapeRecord.getByteCount());
        return ClipRegion.createEmpty();
    }
}
