/*
 * Does nothing for the records it handles, so they pass through dispatch with no drawing and no
 * change to the graphics or device context.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;

public class EmptyOperation extends WmfRecordHandler {
    @Override
    public void render(RecordBase record, GraphicsContext graphics, WmfDeviceContext deviceContext) {
    }
}
