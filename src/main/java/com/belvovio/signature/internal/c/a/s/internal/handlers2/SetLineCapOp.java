/*
 * Passes the record's attribute id to setTextAlignment on the device context. That is the whole
 * effect, and the graphics context is not used.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.AttributeRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetLineCapOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        deviceContext.setTextAlignment(((AttributeRecord) record).getAttrId());
    }
}
