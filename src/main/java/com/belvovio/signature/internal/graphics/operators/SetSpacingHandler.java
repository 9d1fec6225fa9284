/*
 * Stores an AttributeRecord's attribute id as the device context's text alignment and returns an
 * empty clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.AttributeRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class SetSpacingHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        AttributeRecord rr = (AttributeRecord) record;
        // layoutText in TextLayoutHandler later tests bits of this value to shift text left or up.
        context.setTextAlignment(rr.getAttrId());
        return ClipRegion.createEmpty();
    }
}
