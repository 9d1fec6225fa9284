/*
 * Stores the record's target as the device context's font. The arc and rectangle handlers here use
 * that object for fillArc and for a second drawRect when it is non-null.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.ObjectRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetFillColorOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        deviceContext.setFont(((ObjectRef) record).getTarget());
    }
}
