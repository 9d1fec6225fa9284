/*
 * Stores an IdentifierRecord's identifier as the device context's ROP2 value and returns an empty
 * clip region.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.IdentifierRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class SetShortHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        // The cast to short wraps values outside the short range, so 40000 becomes -25536.
        // measureWidth in TextLayoutHandler adds this value per character only when it is
        // positive.
        context.setRop2((short) ((IdentifierRecord) record).getIdentifier());
        return ClipRegion.createEmpty();
    }
}
