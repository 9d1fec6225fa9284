/*
 * Stores the record's tick value as the device context's text alignment; nothing is drawn.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.core.api.slides.internal.records.TickRecord;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetTextAlignHandler extends WmfRecordHandler
{
    /**
     * Set text align handler.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        TickRecord pair = (TickRecord) record;
        // The value is passed through unchanged, with no masking or range check.
        dc.setTextAlign(pair.getTicks());
    }
}
