/*
 * Turns a FullShortRecord into a clip region built from four of its fields, leaving the device
 * context untouched.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.FullShortRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class BorderHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        FullShortRecord rec = (FullShortRecord) record;
        // The fields go into ClipRegion.of in reverse order (eighth, seventh, sixth, fifth), so
        // the last stored field becomes the first coordinate.
        return ClipRegion.of(rec.getEighth(), rec.getSeventh(),
                rec.getSixth(), rec.getFifth());
    }
}
