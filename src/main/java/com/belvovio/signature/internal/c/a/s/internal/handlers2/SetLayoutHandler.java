/*
 * Stores the record's index as the device context's layout and writes a warning line on every
 * call.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.c.a.s.internal.core.Debug2;
import com.belvovio.signature.internal.core.api.slides.internal.records.IndexFlagRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetLayoutHandler extends WmfRecordHandler {
    /**
     * Stores the layout value, which is not used yet.
     *
     * @param record Current record.
     */
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext dc) {
        // The warning is written before the cast, so it appears even when the record is not an
        // IndexFlagRecord.
        Debug2.writeLine("warning: WmfSetLayout currently not used");
        IndexFlagRecord pair = (IndexFlagRecord) record;
        dc.setLayout(pair.getIndex());
    }
}
