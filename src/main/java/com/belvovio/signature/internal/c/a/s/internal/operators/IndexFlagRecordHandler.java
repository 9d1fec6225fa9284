/*
 * Stores a record's index as the device context's text extra value and returns an empty clip
 * region.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators;

import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexFlagRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;

public class IndexFlagRecordHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        IndexFlagRecord metaRecordDWordValue = (IndexFlagRecord)record;

        // This is the handler's only effect. The returned region carries none of the record's
        // data.
        context.setTextExtra(metaRecordDWordValue.getIndex());
        return ClipRegion.createEmpty();
    }
}
