/*
 * Sets two device-context modes from one record: the range minimum becomes the stretch mode and
 * the maximum becomes the arc direction. Neither value is checked.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RangeRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetOffsetOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        RangeRecord action = (RangeRecord) record;
        deviceContext.setStretchMode(action.getMinimum());
        deviceContext.setArcDirection(action.getMaximum());
    }
}
