/*
 * Reads four 16-bit fields of a LayoutRecord as unsigned values and returns them as a clip region,
 * without changing the device context.
 */
package com.belvovio.signature.internal.graphics.operators;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.c.a.s.internal.wmf3.RecordHandler;
import com.belvovio.signature.internal.core.api.slides.internal.records.LayoutRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.ClipRegion;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;

public class MaskedValueHandler extends RecordHandler {
    @Override
    public ClipRegion decode(RecordBase record, GraphicsContext graphics, WmfDeviceContext context) {
        LayoutRecord rr = (LayoutRecord) record;
        // Masking with 0xffff drops the sign, so a field holding -1 becomes 65535. The order is
        // spacing, padBottom, padRight, padTop.
        return new ClipRegion(
                rr.getSpacing() & 0xffff,
                rr.getPadBottom() & 0xffff,
                rr.getPadRight() & 0xffff,
                rr.getPadTop() & 0xffff);
    }
}
