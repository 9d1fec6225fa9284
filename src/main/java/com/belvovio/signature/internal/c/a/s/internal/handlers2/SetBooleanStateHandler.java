/*
 * Sets the device context's transform-dirty flag according to whether the record's time value is
 * zero.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TimeRecord;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetBooleanStateHandler extends WmfRecordHandler {
    /**
     * Passes whether the record's value is zero on to the device context.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        // Masking to unsigned 32 bits leaves this a plain zero test: 0 gives true, and any other
        // value, negatives included, gives false.
        boolean data = (((TimeRecord) record).getTime() & 0xFFFFFFFFL) == 0;
        dc.setTransformDirty(data);
    }
}
