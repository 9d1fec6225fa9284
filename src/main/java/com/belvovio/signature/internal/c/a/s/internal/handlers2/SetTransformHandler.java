/*
 * Selects an object in the device context by the record's offset value.
 */
package com.belvovio.signature.internal.c.a.s.internal.handlers2;

import com.belvovio.signature.internal.graphics.internal.bitwise.WmfDeviceContext;
import com.belvovio.signature.internal.graphics.internal.bitwise.WmfRecordHandler;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.core.api.slides.internal.records.OffsetRecord;
import com.belvovio.signature.internal.core.api.slides.internal.records.RecordBase;

public class SetTransformHandler extends WmfRecordHandler {
    @Override
    public void render(RecordBase metafileRecord, GraphicsContext graphics, WmfDeviceContext context) {
        OffsetRecord deselect = (OffsetRecord) metafileRecord;
        // The offset goes to selectObject unchanged, and the graphics context is not used.
        context.selectObject(deselect.getOffset());
    }
}
