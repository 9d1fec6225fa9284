/*
 * Passes the font from a FontRef record to addObject on the device context as a plain Object. The
 * graphics context is not used, and nothing is drawn.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.FontRef;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetObjectOp extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext context, WmfDeviceContext deviceContext) {
        deviceContext.addObject((Object) ((FontRef) record).getFont());
    }
}
