/*
 * Handles a brush-selection record by storing the record's value as the device context's current
 * brush. It draws nothing and changes only the shared state seen by the records that follow.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.ObjectValueRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class SetBrushOperation extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
        deviceContext.setBrush(((ObjectValueRecord) record).getValue());
    }
}
